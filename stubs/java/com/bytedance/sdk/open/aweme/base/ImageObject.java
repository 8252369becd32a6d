/* Stand-in for the Douyin open SDK (not served): the images of a share, as paths or content URIs. */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject {
    public ArrayList<String> mImagePaths;
}
