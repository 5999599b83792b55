// Stand-in for the platform SDK's archive event handler: told of events during import and export.
package com.torvevia.sdk.biar.internal;

public interface IEventHandler
{
    /** An archive event type; its code is toInt(). */
    final class EventType
    {
        private final int m_code;

        public EventType(int code)
        {
            m_code = code;
        }

        public int toInt()
        {
            return m_code;
        }
    }

    void handleEvent(EventType type, Object[] args);
}
