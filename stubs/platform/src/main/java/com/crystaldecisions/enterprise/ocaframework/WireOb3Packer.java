// Stand-in for the platform's WireOb3 packer: writes a bag as text, "{name=<type>value;...}", where
// the type is S string, I int, L long, B boolean, D double, T date (ms), P nested bag, N null, and
// '\' escapes the characters \ ; = { } in names and values. WireOb3Unpacker reads it back.
package com.crystaldecisions.enterprise.ocaframework;

import com.crystaldecisions.celib.properties.IBagPacker;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyBag;
import java.util.Date;

public class WireOb3Packer implements IBagPacker
{
    public String pack(PropertyBag bag, int options, int level, boolean dirtyOnly)
    {
        StringBuilder out = new StringBuilder();
        write(out, bag, dirtyOnly);
        return out.toString();
    }

    private static void write(StringBuilder out, PropertyBag bag, boolean dirtyOnly)
    {
        out.append('{');
        for (Property p : bag.values())
        {
            if (dirtyOnly && (p.getFlags() & Property.DIRTY) == 0 && !(p.getValue() instanceof PropertyBag))
            {
                continue;
            }
            escape(out, IDHelper.idToName(p.getID()));
            out.append('=');
            Object v = p.getValue();
            if (v instanceof PropertyBag)
            {
                out.append('P');
                write(out, (PropertyBag)v, dirtyOnly);
            }
            else
            {
                out.append(v == null ? 'N' : v instanceof Integer ? 'I' : v instanceof Long ? 'L' : v instanceof Boolean ? 'B'
                    : v instanceof Double ? 'D' : v instanceof Date ? 'T' : 'S');
                escape(out, v == null ? "" : v instanceof Date ? String.valueOf(((Date)v).getTime()) : v.toString());
            }
            out.append(';');
        }
        out.append('}');
    }

    private static void escape(StringBuilder out, String s)
    {
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if ("\\;={}".indexOf(c) >= 0)
            {
                out.append('\\');
            }
            out.append(c);
        }
    }
}
