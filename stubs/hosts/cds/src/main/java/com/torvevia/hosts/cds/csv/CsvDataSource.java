// Sample data source plug-in standing in for a third party's: reads the CSV file named by the
// data source's file_path. Its header gives the column names; a column whose values all read as
// numbers is a number column, one whose values are all ISO dates (yyyy-MM-dd) a date column, any
// other a string column. It asks for one parameter, the field delimiter.
package com.torvevia.hosts.cds.csv;

import com.sap.customds.framework.common.CDSExtensionBaseDescriptor;
import com.torvevia.customds.AbstractCustomDataSource;
import com.torvevia.customds.CustomDataProvider;
import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.customds.common.ColumnsInfo;
import com.torvevia.customds.common.ErrorCodes;
import com.torvevia.customds.common.ObjectTypes;
import com.torvevia.customds.exception.DataSourceException;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CsvDataSource extends AbstractCustomDataSource
{
    public static final String NAME = "CSV";
    public static final String VERSION = "1.0";
    public static final String TYPE = "csv";
    /** The plug-in's own parameter: the field delimiter, one character. */
    public static final String DELIMITER = "ds.custom.params.csv.delimiter";

    private char m_delimiter = ',';
    private final List<CsvDataProvider> m_providers = new ArrayList<CsvDataProvider>();

    @Override
    public CDSExtensionBaseDescriptor getExtensionBaseDescriptor()
    {
        return new CDSExtensionBaseDescriptor(NAME, VERSION, TYPE);
    }

    @Override
    public Map<String, String> getDSParameters(Map<String, String> currentDSParams) throws DataSourceException
    {
        Map<String, String> params = new HashMap<String, String>();
        String delimiter = currentDSParams.get(DELIMITER);
        params.put(DELIMITER, delimiter == null ? "," : delimiter);
        return params;
    }

    @Override
    public boolean isDataSourceParamsComplete(Map<String, String> currentDSParams) throws DataSourceException
    {
        String delimiter = currentDSParams.get(DELIMITER);
        return delimiter != null && delimiter.length() == 1;
    }

    @Override
    public ColumnsInfo getColumnsInfo(Map<String, String> currentDSParams) throws DataSourceException
    {
        String delimiter = currentDSParams.get(DELIMITER);
        if (delimiter != null && delimiter.length() == 1)
        {
            m_delimiter = delimiter.charAt(0);
        }
        ColumnsInfo info = new ColumnsInfo();
        for (ColumnSpec spec : readColumns())
        {
            info.addColumn(spec);
        }
        return info;
    }

    @Override
    public CustomDataProvider getCustomDataProvider(ColumnSpec[] columnSpecs) throws DataSourceException
    {
        CsvDataProvider provider = new CsvDataProvider(this);
        synchronized (m_providers)
        {
            m_providers.add(provider);
        }
        return provider;
    }

    /** Closes the iterators of every provider handed out. */
    @Override
    public void clean()
    {
        synchronized (m_providers)
        {
            for (CsvDataProvider provider : m_providers)
            {
                provider.closeAll();
            }
            m_providers.clear();
        }
    }

    /** The file's columns, typed by their values. */
    ColumnSpec[] readColumns() throws DataSourceException
    {
        List<String[]> lines = readLines();
        String[] header = lines.get(0);
        ColumnSpec[] specs = new ColumnSpec[header.length];
        for (int col = 0; col < header.length; col++)
        {
            boolean number = true;
            boolean date = true;
            for (int row = 1; row < lines.size(); row++)
            {
                String value = col < lines.get(row).length ? lines.get(row)[col] : "";
                if (value.length() > 0)
                {
                    number &= toNumber(value) != null;
                    date &= toDate(value) != null;
                }
            }
            int type = lines.size() == 1 ? ObjectTypes.STRING : number ? ObjectTypes.NUMBER : date ? ObjectTypes.DATE : ObjectTypes.STRING;
            specs[col] = new ColumnSpec(header[col], type);
        }
        return specs;
    }

    /** All lines of the file, split into fields; the first is the header. */
    List<String[]> readLines() throws DataSourceException
    {
        String source = customDataSourceInfo == null ? "" : customDataSourceInfo.getSource();
        List<String> text;
        try
        {
            text = Files.readAllLines(Paths.get(source), StandardCharsets.UTF_8);
        }
        catch (IOException | RuntimeException e)
        {
            throw new DataSourceException(e, "cannot read the CSV file '" + source + "'", ErrorCodes.MAJOR_GET_INFO_ERROR, ErrorCodes.MINOR_FILE_MISSING);
        }
        List<String[]> lines = new ArrayList<String[]>();
        for (String line : text)
        {
            if (line.length() > 0)
            {
                lines.add(split(line));
            }
        }
        if (lines.isEmpty())
        {
            throw new DataSourceException("the CSV file '" + source + "' has no header", ErrorCodes.MAJOR_GET_INFO_ERROR, ErrorCodes.MINOR_INVALID_FILE_PATH);
        }
        return lines;
    }

    /** Splits one line at the delimiter; a field in double quotes may hold it, "" is one quote. */
    private String[] split(String line)
    {
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++)
        {
            char c = line.charAt(i);
            if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"')
            {
                field.append(c);
                i++;
            }
            else if (c == '"')
            {
                quoted = !quoted;
            }
            else if (c == m_delimiter && !quoted)
            {
                fields.add(field.toString().trim());
                field.setLength(0);
            }
            else
            {
                field.append(c);
            }
        }
        fields.add(field.toString().trim());
        return fields.toArray(new String[fields.size()]);
    }

    static BigDecimal toNumber(String value)
    {
        try
        {
            return new BigDecimal(value);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    static LocalDate toDate(String value)
    {
        try
        {
            return LocalDate.parse(value);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }
}
