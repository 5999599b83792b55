package com.torvevia.framework.servers.ras21.processingsubsystem.procJavaAdapter.corba.procJavaAdapter;

/**
 * Class ValueSource
 */
public final class ValueSource implements com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity {

    /**
     * This must be declared before the constants, because static fields initialize in textual
     * order and each constructor stores itself here. Declared later, it would still be null and
     * class initialization would fail. Its size of 7 covers codes 0 to 6.
     */
    private static ValueSource[] values_ = new ValueSource[7];

    private int value_;

    /// 
    /// Indicates that there is no value.
    /// 
    public final static int _ValueSourceNoValue = 0;
    /**
     * There is one instance per code, so instances can be compared with ==.
     */
    public final static ValueSource ValueSourceNoValue = new ValueSource(_ValueSourceNoValue);

    /// 
    /// Indicates that the value is the default one.
    /// 
    public final static int _ValueSourceDefaultValue = 1;
    public final static ValueSource ValueSourceDefaultValue = new ValueSource(_ValueSourceDefaultValue);

    /// 
    /// Indicates that the value was obtained from a command line argument.
    /// 
    public final static int _ValueSourceFromCommandLineArgument = 2;
    public final static ValueSource ValueSourceFromCommandLineArgument = new ValueSource(_ValueSourceFromCommandLineArgument);

    /// 
    /// Indicates that the server stored configuration is the source of the value.
    /// 
    public final static int _ValueSourceFromServerStoredConfiguration = 3;
    public final static ValueSource ValueSourceFromServerStoredConfiguration = new ValueSource(_ValueSourceFromServerStoredConfiguration);

    /// 
    /// Indicates that the value was read directly from the registry.
    /// 
    public final static int _ValueSourceFromRegistry = 4;
    public final static ValueSource ValueSourceFromRegistry = new ValueSource(_ValueSourceFromRegistry);

    /// 
    /// Indicates that the value was obtained from the server configuration proxy object.
    /// 
    public final static int _ValueSourceFromServerConfigurationProxy = 5;
    public final static ValueSource ValueSourceFromServerConfigurationProxy = new ValueSource(_ValueSourceFromServerConfigurationProxy);

    /// 
    /// Indicates that the value was explicitly set.
    /// 
    public final static int _ValueSourceSetValue = 6;
    public final static ValueSource ValueSourceSetValue = new ValueSource(_ValueSourceSetValue);

    /// 
    /// A protected constructor.
    /// @param value indicates that specific instance of the enumeration.
    /// 
    protected ValueSource (int value) {
        // The index equals the code, so from_int(6) returns ValueSourceSetValue; a code of 7 or
        // more would not fit the table.
        values_[value] = this;
        value_ = value;
    } // ctor

    /// 
    /// Returns the enumeration value of type "int" for this "ValueSource" instance.
    /// 
    public int value () {
        return value_;
    } // value()

    /// 
    /// Maps enumeration values into the corresponding enumeration instance of type "ValueSource".
    /// 
    /// @param value The input integer enumeration value.
    /// 
    public static ValueSource from_int (int value) {
        // Any code outside 0 to 6 throws ArrayIndexOutOfBoundsException rather than returning
        // null.
        return values_[value];
    } // from_int()

} // class ValueSource
