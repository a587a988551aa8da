package com.ralraria.ad.layout.parser2;

import android.content.Context;
import android.support.v4.util.Pair;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader
{

    public enum ResourceType
    {
        File,
        Asset,
    }

    public static class UnknownResourceException extends Exception
    {

    }

    public static Pair<ResourceType, String> resolveLocation(String basePath, String resourceLocation)
        throws UnknownResourceException
    {
        ResourceType rType;
        String realPath;
        if (resourceLocation.startsWith("file://"))
        {
            rType = ResourceType.File;
            realPath = resolvePath(basePath, resourceLocation);
        }
        else if (resourceLocation.startsWith("asset://"))
        {
            rType = ResourceType.Asset;
            realPath = resourceLocation.substring("asset://".length());
        }
        else
        {
            throw new UnknownResourceException();
        }

        return new Pair<>(rType, realPath);
    }

    /**
     * The caller owns the returned stream and must close it. A missing file or asset surfaces as
     * an IOException.
     */
    public static InputStream openStream(Context context, String basePath, String resourceLocation)
        throws UnknownResourceException, IOException
    {
        Pair<ResourceType, String> location = resolveLocation(basePath, resourceLocation);

        InputStream is = null;
        switch (location.first)
        {
            case File:
                is = new FileInputStream(location.second);
                break;

            case Asset:
                is = context.getAssets().open(location.second);
                break;

            default:
                throw new UnknownResourceException();
        }

        return is;
    }

    public static String resolvePath(String basePath, String path)
    {
        if (path.startsWith("file://"))
        {
            path = path.substring("file://".length());
            // Paths starting with "./" or "../" are relative to the base path
            if ((path.startsWith("./")
                    || path.startsWith("../")) && basePath != null)
            {
                path = basePath + "/" + path;
            }
        }
        return path;
    }
}
