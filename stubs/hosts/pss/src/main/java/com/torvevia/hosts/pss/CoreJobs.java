// Stand-in for the processing server core's side of each job it runs on a PSS adapter: builds the
// requests the core sends (never a null string or array) and reads the answers back.
package com.torvevia.hosts.pss;

import com.crystaldecisions.thirdparty.org.omg.CORBA.BooleanHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.IntHolder;
import com.crystaldecisions.thirdparty.org.omg.CORBA.StringHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEvent;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.AuditEventsHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.BinaryBufferHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentIdentifier;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentIdentifierType;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentProcessorProperties;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.DocumentProcessorPropertiesHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InfoObjectPropertyBag;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InternalInfrastructureRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InterpretedProcessingRequest;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.InterpretedProcessingRequestHolder;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.PSSAdapterException;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter.ValueSource;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ConfigPropertyValueImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ConfigValidationNodeDeserializerFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ConfigValidationNodeImpl;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.ConfigValidationNodeSerializerFactory;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.IServerDeserializer;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.IServerSerializer;
import com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.impl.WireOb3Deserializer;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.provided.IConfigPropertyValue;
import com.crystaldecisions.sdk.properties.internal.PropertyIDs;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CoreJobs
{
    public static final String LOCALE = "en_US";

    private final IProcessingSubsystem m_pss;

    public CoreJobs(IProcessingSubsystem pss)
    {
        m_pss = pss;
    }

    /** What the library says of itself, one line per answer. */
    public String describe() throws PSSAdapterException
    {
        StringBuilder sb = new StringBuilder();
        sb.append("description: ").append(m_pss.getLibTypeDescription(true, true, LOCALE)).append('\n');
        DocumentProcessorPropertiesHolder props = new DocumentProcessorPropertiesHolder();
        m_pss.getDocumentProcessorProperties(LOCALE, props);
        DocumentProcessorProperties p = props.value;
        sb.append("processor properties: type=").append(p.sDocumentType).append(" maxProcessors=").append(p.nMaxProcessorsPerProcess)
            .append(" maxConcurrent=").append(p.nMaxConcurrentRequestsPerDocumentProcessor).append(" inputChanges=")
            .append(p.eOpenDocumentInputChangeFrequency.value()).append('/').append(p.eDataInputChangeFrequency.value()).append('/')
            .append(p.eAnalysisInputChangeFrequency.value()).append(" static=").append(p.bCanProcessRequestsStatically).append('\n');
        BooleanHolder auditing = new BooleanHolder();
        IntHolder source = new IntHolder();
        IntHolder failureId = new IntHolder();
        m_pss.getAuditingInfo(LOCALE, auditing, source, failureId);
        sb.append("auditing: required=").append(auditing.value).append(" source=").append(source.value).append(" failureId=")
            .append(failureId.value).append('\n');
        StringHolder generic = new StringHolder();
        StringHolder user = new StringHolder();
        m_pss.getInfoStoreQueryStrings(LOCALE, generic, user);
        sb.append("queries: generic=[").append(generic.value).append("] user=[").append(user.value).append("]\n");
        sb.append("uses generic cache: ").append(m_pss.usesGenericCache());
        return sb.toString();
    }

    /** The library's configuration properties, key to default value, read from the WireOb3 text. */
    public Map<String, String> configPropertyInfos() throws Exception
    {
        StringHolder text = new StringHolder();
        m_pss.getConfigPropertyInfos(true, true, LOCALE, text);
        WireOb3Deserializer infos = new WireOb3Deserializer();
        infos.initFromSerializedString(text.value, Locale.US);
        IServerDeserializer vector = infos.getNestedDeserializer("V", Locale.US);
        Map<String, String> result = new LinkedHashMap<String, String>();
        int n = vector.getInteger(PropertyIDs.idToName(PropertyIDs.SI_TOTAL), Locale.US);
        for (int i = 1; i <= n; i++)
        {
            IServerDeserializer info = vector.getNestedDeserializer(String.valueOf(i), Locale.US);
            String value = "";
            if (info.propertyExists("DV"))
            {
                IConfigPropertyValue dv = ConfigPropertyValueImpl.initialize(info.getNestedDeserializer("DV", Locale.US), Locale.US);
                value = dv instanceof IConfigPropertyValue.IIntValue ? String.valueOf(((IConfigPropertyValue.IIntValue)dv).getValue(Locale.US))
                    : dv instanceof IConfigPropertyValue.IDoubleValue ? String.valueOf(((IConfigPropertyValue.IDoubleValue)dv).getValue(Locale.US))
                    : ((IConfigPropertyValue.IStringValue)dv).getValue(Locale.US);
            }
            result.put(info.getString("P", Locale.US), value);
        }
        return result;
    }

    /** Sends a validation node with the value; the node comes back with the library's verdict. */
    public boolean validate(String key, String value) throws Exception
    {
        ConfigValidationNodeImpl node = new ConfigValidationNodeImpl();
        node.setConfigPropertyValue(new ConfigPropertyValueImpl.StringValue(value), Locale.US);
        IServerSerializer serializer = ConfigValidationNodeSerializerFactory.newSerializer(Locale.US);
        node.fillInSerializer(serializer);
        StringHolder text = new StringHolder(serializer.getSerializedString());
        m_pss.validateConfigProperty(key, ValueSource.ValueSourceSetValue, LOCALE, text);
        ConfigValidationNodeImpl answer = new ConfigValidationNodeImpl();
        answer.initialize(ConfigValidationNodeDeserializerFactory.newDeserializer(text.value, Locale.US), Locale.US);
        return answer.getIsValid(Locale.US);
    }

    /** Interprets a request; a new one (empty id) gets its pssRequestId back in the holder. */
    public InterpretedProcessingRequest interpret(String requestText, byte[] data, StringHolder pssRequestId) throws PSSAdapterException
    {
        BooleanHolder hasId = new BooleanHolder(pssRequestId.value.length() > 0);
        BooleanHolder needsMoreInfo = new BooleanHolder();
        InterpretedProcessingRequestHolder result = new InterpretedProcessingRequestHolder();
        BooleanHolder hasMsg = new BooleanHolder();
        StringHolder msg = new StringHolder();
        m_pss.interpretProcessing(new DocumentIdentifier(DocumentIdentifierType.idTypeServerSide, requestText), "", requestText, data,
            false, emptyBag(), false, emptyBag(), false, "", LOCALE, hasId, pssRequestId, needsMoreInfo, result, hasMsg, msg);
        return result.value;
    }

    /** Static processing; returns null when the library does not handle the request statically. */
    public String processStatic(String requestText, byte[] data, StringHolder pssRequestId, BinaryBufferHolder resultData)
        throws PSSAdapterException
    {
        BooleanHolder hasId = new BooleanHolder(pssRequestId.value.length() > 0);
        StringHolder resultText = new StringHolder();
        AuditEventsHolder events = new AuditEventsHolder();
        boolean handled = m_pss.processRequestStatic(requestText, data, LOCALE, hasId, pssRequestId, resultText, resultData, events);
        return handled ? resultText.value + " " + describe(events.value) : null;
    }

    /** The audit events as "id:detail,..." text. */
    public static String describe(AuditEvent[] events)
    {
        StringBuilder sb = new StringBuilder("audit[");
        for (int i = 0; i < events.length; i++)
        {
            sb.append(i > 0 ? "," : "").append(events[i].eAuditIdentifier);
            for (int j = 0; j < events[i].auditDetails.length; j++)
            {
                sb.append(':').append(events[i].auditDetails[j].sDetailValue);
            }
        }
        return sb.append(']').toString();
    }

    public static InfoObjectPropertyBag emptyBag()
    {
        return new InfoObjectPropertyBag(new String[0], new boolean[0], new String[0], new String[0], new String[0], new int[0],
            new String[0], new String[0], new String[0], new InfoObjectPropertyBag[0]);
    }

    /** The infrastructure request of a processing call on the document named by the request text. */
    public static InternalInfrastructureRequest newRequest(String requestText, int traceId)
    {
        InternalInfrastructureRequest r = new InternalInfrastructureRequest();
        r.sLocale = LOCALE;
        r.nRequestTraceIdentifier = traceId;
        r.documentIdentifier = new DocumentIdentifier(DocumentIdentifierType.idTypeServerSide, requestText);
        r.sTemporaryFileName = "";
        r.sSerializedUserSession = "user-" + traceId;
        r.sSerializedServerSession = "";
        r.genericQueryResults = emptyBag();
        r.userQueryResults = emptyBag();
        r.bExtractDocumentProperties = true;
        r.sMagicKey = "";
        r.sRequestStateCookie = "";
        r.arrUserRights = new int[0];
        return r;
    }
}
