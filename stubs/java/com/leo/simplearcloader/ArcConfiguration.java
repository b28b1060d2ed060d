// Stand-in for the SimpleArcLoader library (not served by any registry): the settings a
// SimpleArcDialog shows.
package com.leo.simplearcloader;

import android.content.Context;

public class ArcConfiguration {

    private SimpleArcLoader.STYLE mLoaderStyle = SimpleArcLoader.STYLE.COMPLETE_ARC;
    private String mText = "";

    public ArcConfiguration(Context context) {
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE style) {
        this.mLoaderStyle = style;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getText() {
        return mText;
    }
}
