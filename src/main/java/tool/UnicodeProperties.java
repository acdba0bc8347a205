package tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties read from the language and help files: the plain form reads
 * Latin-1 text with \\uXXXX escapes, the charset form reads the file's own
 * encoding.
 */
public class UnicodeProperties extends Properties
{
    public synchronized void load(InputStream in, String charset) throws IOException
    {
        load(new InputStreamReader(in, charset));
    }
}
