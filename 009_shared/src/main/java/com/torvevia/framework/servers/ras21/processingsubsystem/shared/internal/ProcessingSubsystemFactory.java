package com.torvevia.framework.servers.ras21.processingsubsystem.shared.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.IProcessingSubsystem;
import com.torvevia.framework.servers.ras21.processingsubsystem.shared.v2_1.common.PSSException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

/**
 * This class is a factory used to create new processing subsystems
 */
public class ProcessingSubsystemFactory
{
    /**
     * The logger
     */
    private static final ILogger LOGGER = LoggerManager.getLogger("com.torvevia.framework.servers.ras21.processingsubsystem.shared.wrapper.ProcessingSubsystemFactory");

    /**
     * Base of the location of the PSS Library properties files
     */
    private static final String PSS_PROPERTIES_FOLDER = "META-INF/BusinessObjects.RAS21.ProcessingSubsystem";

    /**
     * File extension of the PSS Library properties files
     */
    private static final String PSS_PROPERTIES_EXTENSION = ".properties";

    /**
     * This is the property in the PSS Library properties file that holds the fully qualified name
     * of the class which is a factory used to create new PSS instances
     */
    private static final String PSS_FACTORY_CLASS_KEY = "processing.subsystem.factory.class";

    /**
     * This is the name of the method in the PSS factory that creates new instances of
     * IProcessingSubsystem
     */
    private static final String PSS_FACTORY_METHOD_NAME = "newProcessingSubsystem";

    /**
     * Returns the PSS library properties
     *
     * @param i_sLibraryName name of the PSS Library, used to locate its properties file
     * @param i_locale the locale
     *
     * @return the processing subsystem properties, never null
     *
     * @throws PSSException if the properties file can't be found, or if it can't be loaded
     */
    private static Properties _getProcessingSubsystemProperties(String i_sLibraryName, Locale i_locale)
            throws PSSException
    {
        InputStream propertyStream = null;

        // For library "Foo" the path is
        // "META-INF/BusinessObjects.RAS21.ProcessingSubsystem/Foo.properties".
        String sPropertiesPath = PSS_PROPERTIES_FOLDER
            + "/"
            + i_sLibraryName
            + PSS_PROPERTIES_EXTENSION;

        // Search order is the context class loader, then this loader. Null loaders are skipped,
        // and the first stream found wins. A null library name is used as the text "null" in the
        // path.
        ClassLoader[] classLoaders = new ClassLoader[] {
            Thread.currentThread().getContextClassLoader(),
            ProcessingSubsystemFactory.class.getClassLoader() };

        for (int clIndex = 0; clIndex < classLoaders.length; clIndex++)
        {
            if (null == propertyStream
                && null != classLoaders[clIndex])
            {
                propertyStream = classLoaders[clIndex].getResourceAsStream(sPropertiesPath);
            }
        }

        // The system class path is tried last, so it is used only when neither loader above found
        // the file.
        if (null == propertyStream)
        {
            propertyStream = ClassLoader.getSystemResourceAsStream(sPropertiesPath);
        }

        Properties retProperties = new Properties();

        if (null == propertyStream)
        {
            // The localized message is only the generic InternalError text. The path and the
            // step's code, PSSWRAPJ1000 to PSSWRAPJ1006, go to the log and the exception detail.
            String sMessage = "Could not find processing subsystem properties file: '"
                + sPropertiesPath
                + "' -- PLEASE VERIFY THE PROCESSING SUBSYSTEM JAR IS PRESENT";
            LOGGER.error(sMessage);
            throw new PSSException(
                    PSSException.ErrorCode.FAILURE,
                    PSSInternalResourceBundle.getString("InternalError", i_locale), //$NON-NLS-1$
                    "PSSWRAPJ1005",
                    sMessage);
        }

        try
        {
            retProperties.load(propertyStream);
        }
        catch (IOException except)
        {
            String sMessage = "Could not load processing subsystem properties file: "
                + sPropertiesPath;
            LOGGER.error(sMessage, except);
            throw new PSSException(
                    PSSException.ErrorCode.FAILURE,
                    PSSInternalResourceBundle.getString("InternalError", i_locale), //$NON-NLS-1$
                    "PSSWRAPJ1006",
                    sMessage,
                    except);
        }
        finally
        {
            try
            {
                propertyStream.close();
            }
            catch (IOException except)
            {
                LOGGER.error("Could not close processing subsystem properties file: "
                    + sPropertiesPath, except);
            }
        }

        return retProperties;
    }

    /**
     * Creates a new PSS of the specified type
     *
     * @param i_sLibraryName the type of processing subsystem, used to locate the
     *            properties file naming its PSS factory class
     * @param i_serverLocale the servers locale
     *
     * @return The new PSS, never null
     *
     * @throws PSSException if the PSS Library properties can't be loaded, if the PSS
     *             factory class can't be found, if this class does not have a method to
     *             create a new PSS, if that method can't be invoked or throws anything, or
     *             if it returns an unsupported type.
     */
    public static IProcessingSubsystem newProcessingSubsystem(String i_sLibraryName,
                                                              Locale i_serverLocale)
            throws PSSException
    {
        LOGGER.info("Loading properties for processing subsystem " + i_sLibraryName);
        Properties properties = _getProcessingSubsystemProperties(i_sLibraryName, i_serverLocale);

        // If the key is absent, the name is null, and Class.forName(null) throws
        // NullPointerException rather than the PSSException below.
        String sPSSFactoryClassName = properties.getProperty(PSS_FACTORY_CLASS_KEY);
        LOGGER.info("Successfully loaded properties for processing subsystem " + i_sLibraryName);

        Class pssClass;
        try
        {
            LOGGER.info("Loading class " + sPSSFactoryClassName);
            // The class is resolved through the loader that defined this class, not the context
            // loader that may have supplied the properties file.
            pssClass = Class.forName(sPSSFactoryClassName);
            LOGGER.info("Successfully loaded class " + sPSSFactoryClassName);
        }
        catch (ClassNotFoundException except)
        {
            String sMessage = "Could not find class " + sPSSFactoryClassName;
            LOGGER.error(sMessage, except);
            throw new PSSException(
                    PSSException.ErrorCode.FAILURE,
                    PSSInternalResourceBundle.getString("InternalError", i_serverLocale), //$NON-NLS-1$
                    "PSSWRAPJ1000",
                    sMessage,
                    except);
        }

        Method newMethod;
        try
        {
            LOGGER.info("Getting method " + PSS_FACTORY_METHOD_NAME);
            // Only a public method with no parameters matches, and getMethod also finds inherited
            // public ones.
            Class[] paramTypes = new Class[0];
            newMethod = pssClass.getMethod(PSS_FACTORY_METHOD_NAME, paramTypes);
            LOGGER.info("Successfully got method " + PSS_FACTORY_METHOD_NAME);
        }
        catch (NoSuchMethodException except)
        {
            String sMessage = "Could not find method " + PSS_FACTORY_METHOD_NAME;
            LOGGER.error(sMessage, except);
            throw new PSSException(
                    PSSException.ErrorCode.FAILURE,
                    PSSInternalResourceBundle.getString("InternalError", i_serverLocale), //$NON-NLS-1$
                    "PSSWRAPJ1001",
                    sMessage,
                    except);
        }

        Object realPSSObject;
        try
        {
            LOGGER.info("Invoking method " + PSS_FACTORY_METHOD_NAME);
            Object[] arguments = new Object[0];
            // The null receiver means the factory method must be static. InvocationTargetException
            // carries whatever the factory threw and is kept as the cause.
            realPSSObject = newMethod.invoke(null, arguments);
            LOGGER.info("Successfully invoked method " + PSS_FACTORY_METHOD_NAME);
        }
        catch (IllegalAccessException except)
        {
            String sMessage = "Could not invoke method " + PSS_FACTORY_METHOD_NAME;
            LOGGER.error(sMessage, except);
            throw new PSSException(
                    PSSException.ErrorCode.FAILURE,
                    PSSInternalResourceBundle.getString("InternalError", i_serverLocale), //$NON-NLS-1$
                    "PSSWRAPJ1002",
                    sMessage,
                    except);
        }
        catch (InvocationTargetException except)
        {
            String sMessage = "Could not invoke method " + PSS_FACTORY_METHOD_NAME;
            LOGGER.error(sMessage, except);
            throw new PSSException(
                    PSSException.ErrorCode.FAILURE,
                    PSSInternalResourceBundle.getString("InternalError", i_serverLocale), //$NON-NLS-1$
                    "PSSWRAPJ1003",
                    sMessage,
                    except);
        }

        // The caller gets a ProcessingSubsystemWrapper around the created object, never the object
        // itself. Any other result type is reported as an unsupported version.
        if (realPSSObject instanceof IProcessingSubsystem)
        {
            IProcessingSubsystem realPSS = (IProcessingSubsystem) realPSSObject;
            ProcessingSubsystemWrapper retWrapper = new ProcessingSubsystemWrapper(realPSS);
            return retWrapper;
        }

        String sMessage = "IProcessingSubsystem has unsupported version: "
            + realPSSObject.getClass().getName();
        LOGGER.error(sMessage);
        throw new PSSException(
                PSSException.ErrorCode.FAILURE,
                PSSInternalResourceBundle.getString("InternalError", i_serverLocale), //$NON-NLS-1$
                "PSSWRAPJ1004",
                sMessage);
    }
}
