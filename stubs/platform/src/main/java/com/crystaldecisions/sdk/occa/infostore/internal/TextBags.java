// Stand-in repository's plain text form of objects, for files a user writes and for archives.
// One object per paragraph (paragraphs are separated by blank lines), one NAME=value line per
// property; dotted names address nested bags (A.B=1 puts B=1 into bag A). Values: 12 is an
// integer, true/false a boolean, 'text' or "text" a string as written, [a, b] an array bag
// (SI_TOTAL=2, items 1 and 2), anything else a string. TABLE=<table> puts the object into a table
// (default ci_infoobjects). Lines starting with # are comments.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TextBags
{
    private TextBags()
    {
    }

    public static List<InfoObject> read(Reader in) throws IOException
    {
        List<InfoObject> objects = new ArrayList<InfoObject>();
        BufferedReader reader = new BufferedReader(in);
        PropertyBag bag = null;
        String table = null;
        int lineNo = 0;
        for (String line = reader.readLine(); ; line = reader.readLine())
        {
            lineNo++;
            String text = line == null ? "" : line.trim();
            if (text.length() == 0)
            {
                if (bag != null)
                {
                    objects.add(InfoObject.create(bag, table));
                    bag = null;
                    table = null;
                }
                if (line == null)
                {
                    return objects;
                }
                continue;
            }
            if (text.startsWith("#"))
            {
                continue;
            }
            int eq = text.indexOf('=');
            if (eq <= 0)
            {
                throw new IOException("Line " + lineNo + ": NAME=value expected: " + text);
            }
            bag = bag == null ? new PropertyBag() : bag;
            String name = text.substring(0, eq).trim();
            String value = text.substring(eq + 1).trim();
            if (name.equalsIgnoreCase("TABLE"))
            {
                table = value;
                continue;
            }
            String[] path = name.split("\\.");
            PropertyBag target = bag;
            for (int i = 0; i < path.length - 1; i++)
            {
                PropertyBag nested = target.getPropertyBag(path[i]);
                target = nested != null ? nested : target.addItem(path[i], null, Property.BAG).getPropertyBag();
            }
            target.setProperty(path[path.length - 1], parse(value, true));
        }
    }

    private static Object parse(String value, boolean arrays)
    {
        int n = value.length();
        if (n >= 2 && (value.charAt(0) == '\'' || value.charAt(0) == '"') && value.charAt(n - 1) == value.charAt(0))
        {
            return value.substring(1, n - 1);
        }
        if (arrays && n >= 2 && value.charAt(0) == '[' && value.charAt(n - 1) == ']')
        {
            PropertyBag array = new PropertyBag();
            PropertyArrayHelper items = new PropertyArrayHelper(array, PropertyIDs.SI_TOTAL);
            array.setProperty(PropertyIDs.SI_TOTAL, 0);
            for (String item : value.substring(1, n - 1).split(","))
            {
                if (item.trim().length() > 0)
                {
                    items.add(parse(item.trim(), false));
                }
            }
            return array;
        }
        if (value.matches("-?\\d{1,9}"))
        {
            return Integer.valueOf(value);
        }
        if (value.equals("true") || value.equals("false"))
        {
            return Boolean.valueOf(value);
        }
        return value;
    }

    /** Writes the objects in the form read() reads. */
    public static void write(Collection<InfoObject> objects, Writer out) throws IOException
    {
        for (InfoObject o : objects)
        {
            out.write("TABLE=" + o.getTable() + "\n");
            write((PropertyBag)o.properties(), "", out);
            out.write("\n");
        }
        out.flush();
    }

    private static void write(PropertyBag bag, String prefix, Writer out) throws IOException
    {
        for (Property p : bag.values())
        {
            String name = prefix + IDHelper.idToName(p.getID());
            Object v = p.getValue();
            if (v instanceof PropertyBag)
            {
                write((PropertyBag)v, name + ".", out);
            }
            else if (v != null)
            {
                String s = v.toString();
                boolean quote = v instanceof String && (!(parse(s, true) instanceof String) || !s.equals(s.trim())
                    || s.startsWith("'") || s.startsWith("\""));
                out.write(name + "=" + (quote ? "'" + s + "'" : s) + "\n");
            }
        }
    }
}
