/*
 * Creates an image view and applies scaleType and src on top of the shared attributes. For src it
 * picks a screen-size variant of the image file by testing which candidate can be opened, then
 * loads it from assets or the file system, depending on the location the resource loader resolves.
 */
package com.ralraria.ad.layout.parser;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralraria.ad.layout.parser2.AttributeException;
import com.ralraria.ad.layout.parser2.ResourceLoader;
import com.tormerio.commons.utils.Logger;
import com.tormerio.libcommon.UI.HSImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ImageViewParser extends ViewParser {

    protected ImageViewParser() {
        super(ViewType.ImageView);
    }

    @Override
    protected View createView(Context context) {
        return new HSImageView(context);
    }

    // Tries "name@size.ext" variants (current screen size, then larger, then smaller sizes),
    // then the plain path, and returns the first one that can be opened.
    private String resolveImagePath(Context context, String resourcePath, String value) throws ResourceLoader.UnknownResourceException {
        String imageFileName = new File(value).getName();
        int dotIndex = imageFileName.lastIndexOf('.');
        // pos is the dot's index within the whole value: the dot's index in the file name plus the
        // length of the directory prefix. For "img/a.png", 1 + (9 - 5) gives 5, so ext is ".png"
        // and mainName is "img/a". A dot in a directory name is never taken as the extension.
        int pos = dotIndex < 0 ? -1 : dotIndex + value.length() - imageFileName.length();
        String ext = pos > 0 ? value.substring(pos) : "";
        String mainName = pos > 0 ? value.substring(0, pos) : value;

        // Only the size bits of screenLayout are compared, and an undefined size falls back to
        // "normal" below.
        int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        String screenType;
        if (screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            screenType = "small";
        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            screenType = "normal";
        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            screenType = "large";
        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            screenType = "xlarge";
        } else {
            screenType = "normal";
        }

        List<String> screenTypes = Arrays.asList("small", "normal", "large", "xlarge");
        int screenTypeIndex = screenTypes.indexOf(screenType);
        List<String> relativeScreenTypes = new ArrayList<>();
        relativeScreenTypes.add(screenType);
        for (int i = screenTypeIndex + 1; i < screenTypes.size(); i++) {
            relativeScreenTypes.add(screenTypes.get(i));
        }
        for (int i = screenTypeIndex - 1; i >= 0; i--) {
            relativeScreenTypes.add(screenTypes.get(i));
        }

        List<String> pathCandidates = new ArrayList<>();
        for (String type : relativeScreenTypes) {
            String path = String.format("%s@%s%s", mainName, type, ext);
            pathCandidates.add(path);
        }
        pathCandidates.add(value);

        for (String path : pathCandidates) {
            try {
                // The stream is opened only to test that the candidate exists and is closed at
                // once; an IOException moves on to the next candidate.
                ResourceLoader.openStream(context, resourcePath, path).close();
                return path;
            } catch (IOException ignored) {
            }
        }
        Logger.log("HSViewParser", String.format("Decode image file (%s) failed.", value));
        // When no candidate opens, the failure is logged and null goes back to the src handler.
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected boolean applyAttribute(View view, String key, String value) throws AttributeException {
        boolean isHandled = true;
        HSImageView imageView = (HSImageView) view;

        // Shared keys (tag, layout*, background) go to the base class first, and only keys it
        // rejects reach the image-specific branches.
        if (super.applyAttribute(view, key, value)) {
        } else if (TextUtils.equals(key, "scaleType")) {
            if (TextUtils.equals(value, "fitXY")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (TextUtils.equals(value, "matrix")) {
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
            } else if (TextUtils.equals(value, "fitStart")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
            } else if (TextUtils.equals(value, "fitCenter")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (TextUtils.equals(value, "fitEnd")) {
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
            } else if (TextUtils.equals(value, "center")) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
            } else if (TextUtils.equals(value, "centerCrop")) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (TextUtils.equals(value, "centerInside")) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                // Any scaleType other than the eight listed names fails the whole build with an
                // invalid-attribute error.
                throw AttributeException.invalidAttribute(viewType.getTagName(), key, value);
            }
        } else if (TextUtils.equals(key, "src")) {
            try {
                String resolvedPath = resolveImagePath(view.getContext(), resourcePath, value);
                Pair<ResourceLoader.ResourceType, String> resourceLocation = ResourceLoader.resolveLocation(resourcePath, resolvedPath);
                ResourceLoader.ResourceType type = resourceLocation.first;
                // This local shadows the resourcePath field for the rest of the block; it holds
                // the location returned by the loader, not the search path.
                String resourcePath = resourceLocation.second;
                // Only Asset and File locations trigger a load; any other type leaves the view
                // without an image.
                switch (type) {
                    case Asset:
                        imageView.loadAssetImage(resourcePath, false, -1, null);
                        break;
                    case File:
                        imageView.loadFileImage(resourcePath, false, -1, null);
                        break;
                }
            } catch (ResourceLoader.UnknownResourceException e) {
                // The error reports the original src value, not the resolved candidate.
                throw AttributeException.badFilePathFormat(viewType.getTagName(), key, value);
            }

        } else {
            isHandled = false;
        }

        return isHandled;
    }
}
