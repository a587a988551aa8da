/*
 * Turns an XML layout, read from a file or a stream, into the parser package's ViewParser, and
 * returns null instead of throwing when anything fails. parseFile opens the file and passes its
 * parent directory to parseStream as the base path. parseStream sets up an Android pull parser and
 * hands it to parseView.
 */
package com.ralraria.ad.layout;

import android.util.Xml;

import com.ralraria.ad.layout.parser2.AttributeException;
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
    public static com.ralraria.ad.layout.parser.ViewParser parseFile(File file)
    {
        com.ralraria.ad.layout.parser.ViewParser view = null;
        try
        {
            // The stream is opened and closed here. Closing it in the finally block releases it
            // even when parseStream returns null, and a close error is swallowed so it cannot
            // replace the parsed result.
            InputStream is = new FileInputStream(file);
            try
            {
                // Relative paths inside the layout are resolved against the file's directory
                view = parseStream(file.getParent(), is);
            }
            finally
            {
                try
                {
                    is.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
        catch (FileNotFoundException e)
        {
            // A file that cannot be opened for reading ends up here, so the method returns null.
            if(Logger.isDebugEnabled())
            {
                Logger.debug("HSViewParser", e.toString());
            }
        }
        return view;
    }

    public static com.ralraria.ad.layout.parser.ViewParser parseStream(String basePath, InputStream stream)
    {
        com.ralraria.ad.layout.parser.ViewParser view = null;

        XmlPullParser parser = Xml.newPullParser();

        try
        {
            // A null encoding makes the parser detect the encoding from the document. nextTag
            // skips leading whitespace and comments so that parseView starts on the root start
            // tag; any other content before that tag throws.
            parser.setInput(stream, null);
            parser.nextTag();

            view = com.ralraria.ad.layout.parser.ViewParser.parseView(basePath, parser);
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
