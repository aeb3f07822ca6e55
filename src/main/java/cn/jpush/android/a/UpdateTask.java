package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;

final class UpdateTask extends Thread {
    final Context context;
    final h owner;
    final int resultCode;
    final h holder;

    UpdateTask(h owner, h pushAction, Context context, int resultCode) {
        this.owner = owner;
        this.holder = pushAction;
        this.context = context;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        String str = this.holder.ac_2.j;
        String str2 = this.holder.c;
        if (!l.a(str)) {
            ServiceInterface.a(this.holder.c, 996, this.context);
        } else if (this.holder.ac_2.i) {
            boolean z;
            String data = null;
            int i2 = 0;
            // Up to four download attempts
            while (true) {
                if (i2 >= 4) {
                    z = false;
                    break;
                }
                data = cn.jpush.android.c.n.a(str, 5, 5000L);
                if (!cn.jpush.android.c.n.a(data)) {
                    z = true;
                    break;
                }
                i2++;
            }

            if (!z) {
                ServiceInterface.a(str2, 1014, this.context);
                ServiceInterface.a(str2, 1021, cn.jpush.android.c.a.b(this.context, str), this.context);
                cn.jpush.android.c.r.b();
                return;
            }
            String substring = str.substring(0, str.lastIndexOf("/") + 1);
            if (d.a(this.holder.ac_2.k, this.context, substring, str2, this.holder.f())) {
                String str4;
                if (this.holder.f()) {
                    str4 = cn.jpush.android.c.k.b(this.context, str2) + str2 + "";
                } else {
                    str4 = cn.jpush.android.c.k.a(this.context, str2) + str2;
                }
                if (cn.jpush.android.c.m.a(str4, data, this.context)) {
                    this.holder.ac_2.n = "" + str4;
                    ServiceInterface.a(str2, this.resultCode, this.context);
                    h.access$100(this.owner, this.holder, this.context);
                    return;
                }
                ServiceInterface.a(str2, 1014, this.context);
                return;
            }
            cn.jpush.android.c.r.b();
            ServiceInterface.a(str2, 1014, this.context);
        } else {
            ServiceInterface.a(this.holder.c, this.resultCode, this.context);
            h.access$100(this.owner, this.holder, this.context);
        }
    }
}
