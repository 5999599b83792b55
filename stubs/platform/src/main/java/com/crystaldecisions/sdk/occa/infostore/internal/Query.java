// Stand-in for the platform repository's query engine: evaluates
//   SELECT [TOP n] <list> FROM <tables> [WHERE <condition>] [ORDER BY <path> [ASC|DESC], ...]
// over a set of objects. Keywords, table and property names are case-insensitive. The list may
// hold property names (dotted paths select their top-level bag), static / relationships (every
// property but the explicit-only SI_EXPLICIT_SECURITY) and * (every property); SI_ID, SI_CUID,
// SI_NAME, SI_KIND and SI_PARENTID always come back. Conditions: and, or, not, parentheses,
// = != <> < > <= >=, [not] in (...), is [not] null, = null, quoted strings, integers, true/false,
// and the relationship functions
//   relatives("<parent relationships>", "<child relationships>", "<objects>")
//   ancestors("<relationships>", "<objects>"), descendants("<relationships>", "<objects>")
// whose arguments are conditions: relationships are the objects with SI_PARENTID = 46 (SI_NAME,
// and SI_RELATION_PROPERTY: the array property on a parent listing its children's SI_IDs; the
// folder hierarchy, SI_PARENTID, is held by the child). relatives() gives the objects and all
// objects reached from them through the child and parent relationships; ancestors/descendants
// the objects reached, without the starting ones. Rows come in ascending SI_ID order unless
// ordered; getResultSize() is the count before TOP. Results are detached copies.
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.celib.properties.PropertyArrayHelper;
import com.crystaldecisions.celib.properties.PropertyBag;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Query
{
    /** Parent of the relationship objects. */
    public static final int RELATIONSHIP_FOLDER = 46;
    public static final String FOLDER_HIERARCHY = "Folder Hierarchy";
    private static final Set<String> ALWAYS = new HashSet<String>(Arrays.asList("SI_ID", "SI_CUID", "SI_NAME", "SI_KIND", "SI_PARENTID"));
    private static final Set<String> EXPLICIT_ONLY = new HashSet<String>(Arrays.asList("SI_EXPLICIT_SECURITY"));

    private interface Node
    {
        boolean test(Context ctx, InfoObject o);
    }

    /** The objects a statement runs over, with lookups the relationship functions need. */
    private static final class Context
    {
        final List<InfoObject> m_all;
        final Map<Integer, InfoObject> m_byID = new HashMap<Integer, InfoObject>();
        final Map<Integer, List<InfoObject>> m_children = new HashMap<Integer, List<InfoObject>>();
        final Map<Node, Set<Integer>> m_sets = new IdentityHashMap<Node, Set<Integer>>();

        Context(List<InfoObject> all)
        {
            m_all = all;
            for (InfoObject o : all)
            {
                m_byID.put(o.getID(), o);
                Object parent = value(o, "SI_PARENTID");
                if (parent instanceof Integer)
                {
                    m_children.computeIfAbsent((Integer)parent, k -> new ArrayList<InfoObject>()).add(o);
                }
            }
        }
    }

    private static final class Token
    {
        final char m_type; // W word, N number, S 'string', D "string", O operator or punctuation
        final String m_text;

        Token(char type, String text)
        {
            m_type = type;
            m_text = text;
        }

        boolean is(String word)
        {
            return (m_type == 'W' || m_type == 'O') && m_text.equalsIgnoreCase(word);
        }
    }

    private final List<Token> m_tokens;
    private int m_pos;
    private int m_top = -1;
    private final Set<String> m_select = new HashSet<String>();
    private final Set<String> m_tables = new HashSet<String>();
    private Node m_where;
    private final List<String> m_orderBy = new ArrayList<String>();
    private final List<Boolean> m_descending = new ArrayList<Boolean>();

    private Query(String text)
    {
        m_tokens = tokenize(text);
    }

    /** Parses a full statement; IllegalArgumentException for text it cannot read. */
    public static Query parse(String statement)
    {
        Query q = new Query(statement);
        q.expect("SELECT");
        if (q.peek("TOP"))
        {
            q.m_pos++;
            q.m_top = Integer.parseInt(q.next().m_text);
        }
        StringBuilder item = new StringBuilder();
        int depth = 0;
        while (depth > 0 || !q.peek("FROM"))
        {
            Token t = q.next();
            depth += t.is("(") ? 1 : t.is(")") ? -1 : 0;
            if (depth == 0 && t.is(","))
            {
                q.addSelect(item);
            }
            else
            {
                item.append(t.m_text);
            }
        }
        q.addSelect(item);
        q.m_pos++;
        do
        {
            q.m_tables.add(InfoObject.tableName(q.next().m_text));
        }
        while (q.accept(","));
        if (q.accept("WHERE"))
        {
            q.m_where = q.parseOr();
        }
        if (q.accept("ORDER"))
        {
            q.expect("BY");
            do
            {
                q.m_orderBy.add(q.next().m_text);
                boolean desc = q.accept("DESC");
                q.accept("ASC");
                q.m_descending.add(desc);
            }
            while (q.accept(","));
        }
        if (q.m_pos < q.m_tokens.size())
        {
            throw new IllegalArgumentException("Unexpected '" + q.m_tokens.get(q.m_pos).m_text + "' in: " + statement);
        }
        return q;
    }

    /** Parses a bare condition; null for an empty one. */
    private static Node parseCondition(String condition)
    {
        Query q = new Query(condition);
        if (q.m_tokens.isEmpty())
        {
            return null;
        }
        Node n = q.parseOr();
        if (q.m_pos < q.m_tokens.size())
        {
            throw new IllegalArgumentException("Unexpected '" + q.m_tokens.get(q.m_pos).m_text + "' in: " + condition);
        }
        return n;
    }

    /** Runs the statement over the objects, which must be in ascending SI_ID order. */
    public InfoObjects run(List<InfoObject> objects)
    {
        Context ctx = new Context(objects);
        List<InfoObject> hits = new ArrayList<InfoObject>();
        for (InfoObject o : objects)
        {
            if (m_tables.contains(o.getTable()) && (m_where == null || m_where.test(ctx, o)))
            {
                hits.add(o);
            }
        }
        if (!m_orderBy.isEmpty())
        {
            hits.sort((a, b) -> {
                for (int i = 0; i < m_orderBy.size(); i++)
                {
                    int c = compareValues(value(a, m_orderBy.get(i)), value(b, m_orderBy.get(i)));
                    if (c != 0)
                    {
                        return m_descending.get(i) ? -c : c;
                    }
                }
                return 0;
            });
        }
        InfoObjects result = new InfoObjects();
        result.setResultSize(hits.size());
        Predicate<String> include = name -> {
            String upper = name.toUpperCase();
            return m_select.contains("*") || ALWAYS.contains(upper) || m_select.contains(upper)
                || ((m_select.contains("STATIC") || m_select.contains("RELATIONSHIPS")) && !EXPLICIT_ONLY.contains(upper));
        };
        for (InfoObject o : hits)
        {
            if (m_top >= 0 && result.size() >= m_top)
            {
                break;
            }
            result.add(o.copy(include));
        }
        return result;
    }

    private void addSelect(StringBuilder item)
    {
        String s = item.toString().trim().toUpperCase();
        if (s.length() > 0)
        {
            m_select.add(s.indexOf('.') > 0 && s.indexOf('(') < 0 ? s.substring(0, s.indexOf('.')) : s);
        }
        item.setLength(0);
    }

    // ---- condition grammar

    private Node parseOr()
    {
        Node left = parseAnd();
        while (accept("OR"))
        {
            final Node l = left;
            final Node r = parseAnd();
            left = (c, o) -> l.test(c, o) || r.test(c, o);
        }
        return left;
    }

    private Node parseAnd()
    {
        Node left = parseNot();
        while (accept("AND"))
        {
            final Node l = left;
            final Node r = parseNot();
            left = (c, o) -> l.test(c, o) && r.test(c, o);
        }
        return left;
    }

    private Node parseNot()
    {
        if (accept("NOT"))
        {
            final Node n = parseNot();
            return (c, o) -> !n.test(c, o);
        }
        return parsePrimary();
    }

    private Node parsePrimary()
    {
        if (accept("("))
        {
            Node n = parseOr();
            expect(")");
            return n;
        }
        Token t = next();
        if (t.m_type != 'W')
        {
            throw new IllegalArgumentException("Property name expected at '" + t.m_text + "'");
        }
        String name = t.m_text.toUpperCase();
        if (peek("(") && (name.equals("RELATIVES") || name.equals("ANCESTORS") || name.equals("DESCENDANTS")))
        {
            return parseFunction(name);
        }
        final String path = t.m_text;
        if (accept("IS"))
        {
            final boolean not = accept("NOT");
            expect("NULL");
            return (c, o) -> (value(o, path) == null) != not;
        }
        boolean not = accept("NOT");
        if (accept("IN"))
        {
            expect("(");
            final List<Object> values = new ArrayList<Object>();
            if (!peek(")"))
            {
                do
                {
                    values.add(literal(next()));
                }
                while (accept(","));
            }
            expect(")");
            final boolean negate = not;
            return (c, o) -> {
                Object v = value(o, path);
                boolean found = false;
                for (Object lit : values)
                {
                    found |= v != null && compareValues(v, lit) == 0;
                }
                return found != negate;
            };
        }
        if (not)
        {
            throw new IllegalArgumentException("IN expected after NOT");
        }
        final String op = next().m_text;
        final Object lit = literal(next());
        if (lit == null)
        {
            final boolean isNull = op.equals("=");
            return (c, o) -> (value(o, path) == null) == isNull;
        }
        return (c, o) -> {
            Object v = value(o, path);
            if (v == null)
            {
                return false;
            }
            int cmp = compareValues(v, lit);
            switch (op)
            {
                case "=": return cmp == 0;
                case "!=": case "<>": return cmp != 0;
                case "<": return cmp < 0;
                case ">": return cmp > 0;
                case "<=": return cmp <= 0;
                case ">=": return cmp >= 0;
                default: throw new IllegalArgumentException("Unknown operator " + op);
            }
        };
    }

    private Node parseFunction(final String function)
    {
        expect("(");
        List<Node> args = new ArrayList<Node>();
        do
        {
            Token arg = next();
            if (arg.m_type != 'D' && arg.m_type != 'S')
            {
                throw new IllegalArgumentException(function + " takes quoted conditions");
            }
            args.add(parseCondition(arg.m_text));
        }
        while (accept(","));
        expect(")");
        final boolean relatives = function.equals("RELATIVES");
        if (args.size() != (relatives ? 3 : 2))
        {
            throw new IllegalArgumentException(function + ": wrong number of arguments");
        }
        final Node parentRels = relatives ? args.get(0) : function.equals("ANCESTORS") ? args.get(0) : null;
        final Node childRels = relatives ? args.get(1) : function.equals("DESCENDANTS") ? args.get(0) : null;
        final Node start = args.get(args.size() - 1);
        final Node[] self = new Node[1];
        self[0] = (c, o) -> c.m_sets.computeIfAbsent(self[0], k -> reach(c, parentRels, childRels, start, relatives)).contains(o.getID());
        return self[0];
    }

    /** The SI_IDs reached from the starting objects through the relationships. */
    private static Set<Integer> reach(Context c, Node parentRels, Node childRels, Node start, boolean withStart)
    {
        List<InfoObject> parentOf = relationships(c, parentRels);
        List<InfoObject> childOf = relationships(c, childRels);
        Set<Integer> reached = new HashSet<Integer>();
        Deque<InfoObject> todo = new ArrayDeque<InfoObject>();
        for (InfoObject o : c.m_all)
        {
            if (start != null && start.test(c, o))
            {
                todo.add(o);
                if (withStart)
                {
                    reached.add(o.getID());
                }
            }
        }
        while (!todo.isEmpty())
        {
            InfoObject o = todo.poll();
            List<InfoObject> next = new ArrayList<InfoObject>();
            for (InfoObject rel : childOf)
            {
                String prop = relationProperty(rel);
                if (prop.equalsIgnoreCase("SI_PARENTID"))
                {
                    next.addAll(c.m_children.getOrDefault(o.getID(), new ArrayList<InfoObject>()));
                }
                else
                {
                    for (Integer id : ids(value(o, prop)))
                    {
                        if (c.m_byID.containsKey(id))
                        {
                            next.add(c.m_byID.get(id));
                        }
                    }
                }
            }
            for (InfoObject rel : parentOf)
            {
                String prop = relationProperty(rel);
                if (prop.equalsIgnoreCase("SI_PARENTID"))
                {
                    Object parent = value(o, "SI_PARENTID");
                    if (parent instanceof Integer && c.m_byID.containsKey(parent))
                    {
                        next.add(c.m_byID.get(parent));
                    }
                }
                else
                {
                    for (InfoObject p : c.m_all)
                    {
                        if (ids(value(p, prop)).contains(o.getID()))
                        {
                            next.add(p);
                        }
                    }
                }
            }
            for (InfoObject n : next)
            {
                if (reached.add(n.getID()))
                {
                    todo.add(n);
                }
            }
        }
        return reached;
    }

    /** The relationship objects the filter accepts; the folder hierarchy exists even unstored. */
    private static List<InfoObject> relationships(Context c, Node filter)
    {
        List<InfoObject> rels = new ArrayList<InfoObject>();
        if (filter == null)
        {
            return rels;
        }
        boolean hierarchy = false;
        for (InfoObject o : c.m_all)
        {
            if (Integer.valueOf(RELATIONSHIP_FOLDER).equals(value(o, "SI_PARENTID")))
            {
                hierarchy |= FOLDER_HIERARCHY.equalsIgnoreCase(o.getTitle());
                if (filter.test(c, o))
                {
                    rels.add(o);
                }
            }
        }
        if (!hierarchy)
        {
            PropertyBag bag = new PropertyBag();
            bag.setProperty(PropertyIDs.SI_NAME, FOLDER_HIERARCHY);
            bag.setProperty(PropertyIDs.SI_PARENTID, RELATIONSHIP_FOLDER);
            InfoObject o = InfoObject.create(bag, InfoObject.SYSTEM_TABLE);
            if (filter.test(c, o))
            {
                rels.add(o);
            }
        }
        return rels;
    }

    private static String relationProperty(InfoObject rel)
    {
        Object prop = value(rel, "SI_RELATION_PROPERTY");
        return prop == null ? "SI_PARENTID" : prop.toString();
    }

    /** The SI_IDs an array bag lists (items are ids or bags with SI_ID); a single id. */
    private static Collection<Integer> ids(Object value)
    {
        List<Integer> ids = new ArrayList<Integer>();
        if (value instanceof Integer)
        {
            ids.add((Integer)value);
        }
        else if (value instanceof PropertyBag)
        {
            for (Object item : new PropertyArrayHelper((PropertyBag)value, PropertyIDs.SI_TOTAL))
            {
                if (item instanceof Integer)
                {
                    ids.add((Integer)item);
                }
                else if (item instanceof PropertyBag && ((PropertyBag)item).containsKey(PropertyIDs.SI_ID))
                {
                    ids.add(((PropertyBag)item).getInt(PropertyIDs.SI_ID));
                }
            }
        }
        return ids;
    }

    // ---- values

    /** The value at a dotted path; names match exactly or in upper case. */
    static Object value(InfoObject o, String path)
    {
        Object current = o.properties();
        for (String segment : path.split("\\."))
        {
            if (!(current instanceof PropertyBag))
            {
                return null;
            }
            PropertyBag bag = (PropertyBag)current;
            Integer id = IDHelper.nameToID(segment);
            if (!bag.containsKey(id))
            {
                id = IDHelper.nameToID(segment.toUpperCase());
            }
            current = bag.get(id);
        }
        return current;
    }

    private static int compareValues(Object a, Object b)
    {
        if (a == null || b == null)
        {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        a = a instanceof Boolean ? Integer.valueOf((Boolean)a ? 1 : 0) : a;
        b = b instanceof Boolean ? Integer.valueOf((Boolean)b ? 1 : 0) : b;
        if (a instanceof Number && b instanceof String)
        {
            try
            {
                b = Long.valueOf((String)b);
            }
            catch (NumberFormatException e)
            {
                // compared as text below
            }
        }
        if (a instanceof Number && b instanceof Number)
        {
            return Long.compare(((Number)a).longValue(), ((Number)b).longValue());
        }
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    private static Object literal(Token t)
    {
        switch (t.m_type)
        {
            case 'N': return Long.valueOf(t.m_text);
            case 'S': case 'D': return t.m_text;
            default:
                if (t.is("NULL"))
                {
                    return null;
                }
                if (t.is("TRUE") || t.is("FALSE"))
                {
                    return Boolean.valueOf(t.m_text.toLowerCase());
                }
                throw new IllegalArgumentException("Value expected at '" + t.m_text + "'");
        }
    }

    // ---- tokens

    private static List<Token> tokenize(String s)
    {
        List<Token> tokens = new ArrayList<Token>();
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i);
            if (Character.isWhitespace(c))
            {
                i++;
            }
            else if (c == '\'' || c == '"')
            {
                StringBuilder sb = new StringBuilder();
                int j = i + 1;
                while (true)
                {
                    if (j >= s.length())
                    {
                        throw new IllegalArgumentException("Unclosed string in: " + s);
                    }
                    if (s.charAt(j) == c)
                    {
                        if (j + 1 < s.length() && s.charAt(j + 1) == c)
                        {
                            sb.append(c);
                            j += 2;
                            continue;
                        }
                        break;
                    }
                    sb.append(s.charAt(j++));
                }
                tokens.add(new Token(c == '\'' ? 'S' : 'D', sb.toString()));
                i = j + 1;
            }
            else if (Character.isDigit(c) || (c == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1))))
            {
                int j = i + 1;
                while (j < s.length() && Character.isDigit(s.charAt(j)))
                {
                    j++;
                }
                tokens.add(new Token('N', s.substring(i, j)));
                i = j;
            }
            else if (Character.isLetter(c) || c == '_' || c == '*')
            {
                int j = i + 1;
                while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || "_.*$".indexOf(s.charAt(j)) >= 0))
                {
                    j++;
                }
                tokens.add(new Token('W', s.substring(i, j)));
                i = j;
            }
            else if ("<>!=".indexOf(c) >= 0)
            {
                int j = i + 1;
                if (j < s.length() && (s.charAt(j) == '=' || (c == '<' && s.charAt(j) == '>')))
                {
                    j++;
                }
                tokens.add(new Token('O', s.substring(i, j)));
                i = j;
            }
            else if ("(),".indexOf(c) >= 0)
            {
                tokens.add(new Token('O', String.valueOf(c)));
                i++;
            }
            else
            {
                throw new IllegalArgumentException("Unexpected '" + c + "' in: " + s);
            }
        }
        return tokens;
    }

    private Token next()
    {
        if (m_pos >= m_tokens.size())
        {
            throw new IllegalArgumentException("Statement ends too early");
        }
        return m_tokens.get(m_pos++);
    }

    private boolean peek(String word)
    {
        return m_pos < m_tokens.size() && m_tokens.get(m_pos).is(word);
    }

    private boolean accept(String word)
    {
        if (peek(word))
        {
            m_pos++;
            return true;
        }
        return false;
    }

    private void expect(String word)
    {
        if (!accept(word))
        {
            throw new IllegalArgumentException("'" + word + "' expected" + (m_pos < m_tokens.size() ? " at '" + m_tokens.get(m_pos).m_text + "'" : ""));
        }
    }
}
