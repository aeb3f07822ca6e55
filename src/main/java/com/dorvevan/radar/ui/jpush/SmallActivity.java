/*
 * Shows a pushed message. The static content list is filled elsewhere, onResume copies its first
 * entry into the message text, and onDestroy empties the list so the next opening starts from
 * nothing. The inner adapter reads the same list and gives one row per entry, and the button only
 * closes the screen. Because content is static, it outlives this activity and is shared by every
 * instance of it.
 */
package com.dorvevan.radar.ui.jpush;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorvevan.radar.ui.R;

import java.util.ArrayList;

public class SmallActivity extends Activity implements OnClickListener {
    Button button;
    TextView messageText;
    TextView textView;
    public static ArrayList<String> content = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main2);
        messageText = (TextView) findViewById(R.id.jpushlistview);
        button = (Button) findViewById(R.id.main2button);
        button.setOnClickListener(this);
        
    }
    

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class jpushAdapter extends  BaseAdapter
    {
        LayoutInflater layoutInflater;
        
        public jpushAdapter(Context context)
        {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return content.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the string, so a caller that needs the text
            // must read content directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A row is inflated and its holder stored as the tag only when
            // there is no view to reuse; otherwise the tag gives back the holder, so findViewById
            // runs once per row view.
            if(convertView==null)
            {
                convertView = layoutInflater.inflate(R.layout.jpushitem, null);
                viewHolder = new ViewHolder();
                viewHolder.textView1 = (TextView) convertView.findViewById(R.id.textView2);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView1.setText(content.get(position));
            return convertView;
        }
        
    
        class  ViewHolder{
            TextView textView;
            TextView textView1;
        }
        }    
    
    
    
 
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
        content.clear();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An empty list leaves the text as the layout set it, and with several entries only the
        // first is shown.
        if(content.size() !=0){
        messageText.setText(content.get(0));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.main2button:
            finish();
            break;
        default:
            break;
        }
        
    }
    

    
}
