// Stand-in for the onboarding view of an unknown library; the real one is not served.
package com.b.a;

import android.content.Context;
import android.view.View;

public class c_2 extends View {

    public c_2(Context context) {
        super(context);
    }

    /** Hides the view. */
    public void a() {
        setVisibility(View.GONE);
    }
}
