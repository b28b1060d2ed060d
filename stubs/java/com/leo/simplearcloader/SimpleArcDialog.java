// Stand-in for the SimpleArcLoader library (not served by any registry): a plain progress dialog,
// a spinner beside the configured text.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SimpleArcDialog extends Dialog {

    private ArcConfiguration mConfiguration;
    private TextView mText;

    public SimpleArcDialog(Context context) {
        super(context);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        this.mConfiguration = configuration;
        if (mText != null) {
            mText.setText(configuration.getText());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(getContext()));
        mText = new TextView(getContext());
        mText.setPadding(32, 0, 0, 0);
        mText.setText(mConfiguration == null ? "" : mConfiguration.getText());
        layout.addView(mText);
        setContentView(layout);
    }
}
