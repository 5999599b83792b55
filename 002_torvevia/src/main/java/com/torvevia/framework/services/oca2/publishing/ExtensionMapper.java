/*
 * Selects an XML parser from a schema type's namespace and local name; publication status enum is
 * the only type it recognises.
 */
package com.torvevia.framework.services.oca2.publishing;

import javax.xml.stream.XMLStreamReader;

import org.apache.axis2.databinding.ADBException;

public class ExtensionMapper
{
    public static Object getTypeObject(String namespaceURI, String typeName, XMLStreamReader reader) throws Exception
    {
        if ("http://services.framework.torvevia.com/oca2/publishing".equals(namespaceURI) && "PublicationStatusEnum".equals(typeName))
        {
            return PublicationStatusEnum.Factory.parse(reader);
        }

        // Any other pair ends here, including a null namespace or name.
        throw new ADBException("Unsupported type " + namespaceURI + " " + typeName);
    }
}
