package com.ralraria.ad.layout;

import android.util.Xml;

import com.ralraria.ad.layout.parser2.AttributeException;
import com.ralraria.ad.layout.parser.view.ViewElement;
import com.tormerio.commons.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ViewParser
{
    public static ViewElement parseFile(File file)
    {
        ViewElement view = null;
        try
        {
            InputStream is = new FileInputStream(file);
            // Relative paths inside the layout are resolved against the file's directory
            view = parseStream(file.getParent(), is);
        }
        catch (FileNotFoundException e)
        {
            if(Logger.isDebugEnabled())
            {
                Logger.debug("HSViewParser", e.toString());
            }
        }
        return view;
    }

    public static ViewElement parseStream(String basePath, InputStream stream)
    {
        ViewElement view = null;

        XmlPullParser parser = Xml.newPullParser();

        try
        {
            parser.setInput(stream, null);
            parser.nextTag();

            view = ViewElement.parseView(basePath, parser);
        }
        catch (IllegalAccessException | InstantiationException | XmlPullParserException | IOException | AttributeException e)
        {
            if(Logger.isDebugEnabled())
            {
                Logger.debug("HSViewParser", e.toString());
            }
        }
        return view;
    }
}
