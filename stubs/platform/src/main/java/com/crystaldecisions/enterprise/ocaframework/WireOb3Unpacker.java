// Stand-in for the platform's WireOb3 unpacker: reads the text WireOb3Packer writes into a bag.
package com.crystaldecisions.enterprise.ocaframework;

import com.crystaldecisions.celib.properties.IBagUnpacker;
import com.crystaldecisions.celib.properties.Property;
import com.crystaldecisions.celib.properties.PropertyBag;
import java.util.Date;

public class WireOb3Unpacker implements IBagUnpacker
{
    private String m_text;
    private int m_pos;

    public void initialize(String packed)
    {
        m_text = packed;
        m_pos = 0;
    }

    public void unpack(PropertyBag bag)
    {
        m_pos = 0;
        read(bag);
    }

    private void read(PropertyBag bag)
    {
        expect('{');
        while (peek() != '}')
        {
            String name = token('=');
            expect('=');
            char type = m_text.charAt(m_pos++);
            if (type == 'P')
            {
                PropertyBag nested = bag.addItem(name, null, Property.BAG).getPropertyBag();
                read(nested);
            }
            else
            {
                String s = token(';');
                Object v = type == 'I' ? Integer.valueOf(s) : type == 'L' ? Long.valueOf(s) : type == 'B' ? Boolean.valueOf(s)
                    : type == 'D' ? Double.valueOf(s) : type == 'T' ? new Date(Long.parseLong(s)) : type == 'N' ? null : s;
                bag.addItem(name, v, 0);
            }
            expect(';');
        }
        expect('}');
    }

    private String token(char end)
    {
        StringBuilder sb = new StringBuilder();
        while (peek() != end)
        {
            char c = m_text.charAt(m_pos++);
            sb.append(c == '\\' ? m_text.charAt(m_pos++) : c);
        }
        return sb.toString();
    }

    private char peek()
    {
        if (m_pos >= m_text.length())
        {
            throw new IllegalArgumentException("WireOb3 text ends too early");
        }
        return m_text.charAt(m_pos);
    }

    private void expect(char c)
    {
        if (peek() != c)
        {
            throw new IllegalArgumentException("WireOb3 text: '" + c + "' expected at " + m_pos);
        }
        m_pos++;
    }
}
