/*
 * Looks up localized message text by key in one fixed resource bundle and can fill in positional
 * placeholders. Every overload ends in the two-argument lookup, and the one-, two- and three-value
 * overloads pack their values into an array for the formatting step.
 */
package com.torvevia.framework.servers.ras21.processingsubsystem.shared.internal;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * Used to load language specific messages.
 */
public class PSSInternalResourceBundle
{
    /**
     * These constants hold bundle keys to pass as the key argument.
     */
    public static final String FIXME_ERROR_MESSAGE = "FixMe";
    public static final String INTERNAL_ERROR_MESSAGE = "InternalError";
    public static final String OUT_OF_MEMORY_ERROR_MESSAGE = "OutOfMemoryError";

    public static String getString(String key, Locale locale)
    {
        if (null == locale)
        {
            locale = Locale.getDefault();
        }

        // Only a missing key is caught below; a failure of getBundle itself propagates.
        ResourceBundle bundle = ResourceBundle.getBundle(
                "com/businessobjects/framework/servers/ras21/processingsubsystem/shared/internal/PSSInternalResources", //$NON-NLS-1$
                locale);

        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key yields readable fallback text instead of an exception.
            return "String resource not found: " + key; //$NON-NLS-1$
        }
    }

    public static String getString(String key, Locale locale, String[] substitutionStrings)
    {
        String localizedString = getString(key, locale);
        // Formatting runs only when "{0}" appears, so a template using only "{1}" stays
        // unformatted. For example, "Found {0} items" with {"3"} becomes "Found 3 items".
        if (null != substitutionStrings
                && localizedString.indexOf("{0}") != -1) //$NON-NLS-1$
        {
            localizedString = MessageFormat.format(localizedString, (java.lang.Object[]) substitutionStrings);
        }

        return localizedString;
    }

    public static String getString(String key, Locale locale, String subst1)
    {
        // A null subst1 still gives a non-null array, so formatting still runs.
        String[] substStrings = {subst1};
        return getString(key, locale, substStrings);
    }

    public static String getString(String key,
                                   Locale locale,
                                   String subst1,
                                   String subst2)
    {
        String[] substStrings = {subst1, subst2};
        return getString(key, locale, substStrings);
    }

    public static String getString(String key,
                                   Locale locale,
                                   String subst1,
                                   String subst2,
                                   String subst3)
    {
        String[] substStrings = {subst1, subst2, subst3};
        return getString(key, locale, substStrings);
    }
}
