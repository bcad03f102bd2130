/*
 * A test screen for HalfCircleView: tapping one container animates the view's pointRadius property
 * out and back. A second handler writes a greeting built from an edit field into a title view.
 */
package com.fenrorel.phonecn.test;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.base.BaseActivity;
import com.fenrorel.phonecn.view.HalfCircleView;

public class TestActivity extends BaseActivity {

    @Override
    protected void reInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        // Declared final so the anonymous click listener below can read it.
        final HalfCircleView halfCircleView = findViewById(R.id.halfCircleView);
        final View view = findViewById(R.id.bypassed_device_item_container);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ObjectAnimator sets pointRadius through a setPointRadius(int) setter found by
                // name. The values 0, 800, 0 make it rise to 800 and fall back to 0 within the
                // single run.
                ObjectAnimator animator = ObjectAnimator.ofInt(halfCircleView, "pointRadius", 0 ,800,0);
                animator.setDuration(500);
                animator.start();
            }
        });
    }

    /**
     * Takes a View argument so it fits the click-handler signature. For example, typing "World"
     * sets the title to "Hello, World!".
     */
    public void sayHello(View view){
        TextView title = findViewById(R.id.customize_title);
        EditText editText = findViewById(R.id.editText);

        title.setText("Hello, "+ editText.getText().toString()+"!");
    }
}
