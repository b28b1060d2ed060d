// Stand-in for the SimpleArcLoader library (not served by any registry): only the loader styles
// that the app names.
package com.leo.simplearcloader;

public class SimpleArcLoader {

    public enum STYLE {
        COMPLETE_ARC
    }
}
