/*
 * Base class of the app's screens: it runs the subclass's initView, setListener and initData hooks
 * in that order from onPostCreate. It also gives shortcuts for starting another screen with
 * optional extras and for filling the shared title bar.
 */
package com.project.haocai.voicechat.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.project.haocai.voicechat.R;

/**
 * Base of every screen. After onCreate (and so after the subclass's setContentView) it runs
 * initView, setListener and initData once, before the first onResume.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Runs after onCreate and onStart, so the content view already exists. initView must find
     * views before setListener attaches listeners to them, and initData may use both.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView(savedInstanceState);
        setListener();
        initData();
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void setListener() {
    }

    public void initData() {
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * A null extras starts the screen with a bare explicit intent.
     */
    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Fills the title bar (layout_title_bar). Its back item goes to the screen's own onClick when
     * it has one, and closes the screen.
     */
    protected void initTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        findViewById(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen's own onClick runs before finish, so a subclass can react to the back
                // tap; it receives the ll_return view as v.
                if (BaseActivity.this instanceof View.OnClickListener) {
                    ((View.OnClickListener) BaseActivity.this).onClick(v);
                }
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }
}
