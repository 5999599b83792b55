package com.torvevia.framework.services.oca2.publishing;

import javax.xml.stream.XMLStreamReader;

/**
 * Status of a publication instance, as the publishing service sends it.
 */
public enum PublicationStatusEnum
{
    RUNNING, SUCCESS, FAILURE;

    public static class Factory
    {
        /**
         * Reads the value of the element at (or after) the reader's position. A value that names no
         * status throws IllegalArgumentException.
         */
        public static PublicationStatusEnum parse(XMLStreamReader reader) throws Exception
        {
            while (!reader.isStartElement()) {
                reader.next();
            }
            return PublicationStatusEnum.valueOf(reader.getElementText().trim());
        }
    }
}
