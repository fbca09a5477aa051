// Stand-in for a floating bubble library; the real one is not served. f() shows the view from a()
// above other apps, a tap on it calls b(), g() removes it.
package com.xlythe.floatingview;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public abstract class b_2 extends Service {

    private View bubble;

    /** The view shown as the bubble. */
    protected abstract View a();

    /** Called when the bubble is tapped. */
    public void b() {
    }

    /** Shows the bubble above other apps. */
    public void f() {
        if (bubble != null) return;
        bubble = a();
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b();
            }
        });
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(bubble, params);
    }

    /** Removes the bubble. */
    public void g() {
        if (bubble == null) return;
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(bubble);
        bubble = null;
    }

    public Context h() {
        return this;
    }

    @Override
    public void onDestroy() {
        g();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
