/*
 * Runs on its own thread to process the message held in holder: it reads a URL from holder.ac_2.j
 * and, depending on checks by l.a, holder.ac_2.i and d.a, either hands the holder straight to
 * h.access$100 or first fetches content with up to four n.a calls and saves it under a path built
 * from the message id. Every path ends by passing holder.c to ServiceInterface.a with a numeric
 * code: 996, 1014 (plus 1021 after failed downloads), or the constructor's resultCode on success.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;

final class UpdateTask extends Thread {
    final Context context;
    /**
     * owner is used only as the first argument to h.access$100; holder supplies the URL, message
     * id, flags and receives the saved path.
     */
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
        String url = this.holder.ac_2.j;
        String messageId = this.holder.c;
        if (!l.a(url)) {
            ServiceInterface.a(this.holder.c, 996, this.context);
        } else if (this.holder.ac_2.i) {
            boolean downloaded;
            String data = null;
            int attempt = 0;
            // Up to four download attempts
            while (true) {
                // attempt runs 0 to 3, so n.a is called at most four times; the loop stops at the
                // first result for which n.a(data) is false, leaving that result in data.
                if (attempt >= 4) {
                    downloaded = false;
                    break;
                }
                data = cn.jpush.android.c.n.a(url, 5, 5000L);
                if (!cn.jpush.android.c.n.a(data)) {
                    downloaded = true;
                    break;
                }
                attempt++;
            }

            if (!downloaded) {
                ServiceInterface.a(messageId, 1014, this.context);
                ServiceInterface.a(messageId, 1021, cn.jpush.android.c.a.b(this.context, url), this.context);
                cn.jpush.android.c.r.b();
                return;
            }
            String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
            if (d.a(this.holder.ac_2.k, this.context, baseUrl, messageId, this.holder.f())) {
                String filePath;
                // The same holder.f() flag passed to d.a picks whether k.b or k.a supplies the
                // prefix that the message id is appended to.
                if (this.holder.f()) {
                    filePath = cn.jpush.android.c.k.b(this.context, messageId) + messageId;
                } else {
                    filePath = cn.jpush.android.c.k.a(this.context, messageId) + messageId;
                }
                if (cn.jpush.android.c.m.a(filePath, data, this.context)) {
                    // The path is stored before reporting resultCode and calling h.access$100, so
                    // the holder already carries it when access$100 receives it.
                    this.holder.ac_2.n = filePath;
                    ServiceInterface.a(messageId, this.resultCode, this.context);
                    h.access$100(this.owner, this.holder, this.context);
                    return;
                }
                ServiceInterface.a(messageId, 1014, this.context);
                return;
            }
            cn.jpush.android.c.r.b();
            ServiceInterface.a(messageId, 1014, this.context);
        } else {
            ServiceInterface.a(this.holder.c, this.resultCode, this.context);
            h.access$100(this.owner, this.holder, this.context);
        }
    }
}
