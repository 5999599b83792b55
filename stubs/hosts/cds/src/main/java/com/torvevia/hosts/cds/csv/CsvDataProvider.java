// Sample data source plug-in's data provider (see CsvDataSource): each iterator reads the file's
// rows and hands out the requested columns, by name, in chunks. A chunk's columns carry the types
// the file's values give them.
package com.torvevia.hosts.cds.csv;

import com.torvevia.customds.AbstractCustomDataProvider;
import com.torvevia.customds.common.Chunk;
import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.customds.common.ErrorCodes;
import com.torvevia.customds.common.IteratorInfo;
import com.torvevia.customds.common.ObjectTypes;
import com.torvevia.customds.common.Row;
import com.torvevia.customds.exception.DataSourceException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CsvDataProvider extends AbstractCustomDataProvider
{
    /** One open iterator: the file's rows, the next row and, per requested column, its file column. */
    private static final class Cursor
    {
        List<String[]> m_rows;
        int m_next = 1;
        int[] m_index;
        ColumnSpec[] m_specs;
    }

    private final CsvDataSource m_source;
    private final Map<Integer, Cursor> m_cursors = new HashMap<Integer, Cursor>();

    public CsvDataProvider(CsvDataSource source)
    {
        m_source = source;
    }

    @Override
    public void openIterator(IteratorInfo iteratorInfo, ColumnSpec[] columnSpecs) throws DataSourceException
    {
        ColumnSpec[] fileSpecs = m_source.readColumns();
        Cursor cursor = new Cursor();
        cursor.m_rows = m_source.readLines();
        cursor.m_index = new int[columnSpecs.length];
        cursor.m_specs = new ColumnSpec[columnSpecs.length];
        for (int i = 0; i < columnSpecs.length; i++)
        {
            cursor.m_index[i] = -1;
            for (int col = 0; col < fileSpecs.length; col++)
            {
                if (fileSpecs[col].getColumnName().equals(columnSpecs[i].getColumnName()))
                {
                    cursor.m_index[i] = col;
                    cursor.m_specs[i] = fileSpecs[col];
                }
            }
            if (cursor.m_index[i] < 0)
            {
                throw new DataSourceException("no column '" + columnSpecs[i].getColumnName() + "' in the CSV file",
                    ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_ITERATOR_INIT_ERROR);
            }
        }
        super.openIterator(iteratorInfo, columnSpecs);
        iteratorInfo.setRowCount(cursor.m_rows.size() - 1);
        synchronized (m_cursors)
        {
            m_cursors.put(iteratorInfo.getIteratorId(), cursor);
        }
    }

    @Override
    public boolean hasNextChunk(int iterId) throws DataSourceException
    {
        Cursor cursor = cursor(iterId);
        return cursor.m_next < cursor.m_rows.size();
    }

    @Override
    public Chunk getNextChunk(int iterId, ColumnSpec[] columnSpecs) throws DataSourceException
    {
        Cursor cursor = cursor(iterId);
        Chunk chunk = new Chunk(cursor.m_specs);
        for (int n = 0; n < chunkSize && cursor.m_next < cursor.m_rows.size(); n++)
        {
            String[] line = cursor.m_rows.get(cursor.m_next++);
            Row row = new Row(cursor.m_specs.length);
            for (int i = 0; i < cursor.m_specs.length; i++)
            {
                String value = cursor.m_index[i] < line.length ? line[cursor.m_index[i]] : "";
                switch (cursor.m_specs[i].getColumnType())
                {
                    case ObjectTypes.NUMBER:
                        row.addNumber(value.length() == 0 ? null : CsvDataSource.toNumber(value), i);
                        break;
                    case ObjectTypes.DATE:
                        LocalDate date = value.length() == 0 ? null : CsvDataSource.toDate(value);
                        row.addDate(date == null ? null : Date.from(date.atStartOfDay(ZoneOffset.UTC).toInstant()), i);
                        break;
                    default:
                        row.addString(value, i);
                }
            }
            chunk.addRow(row);
        }
        return chunk;
    }

    /** Stops the iterator: no more rows are handed out. */
    @Override
    public void cancel(int iterId)
    {
        synchronized (m_cursors)
        {
            Cursor cursor = m_cursors.get(iterId);
            if (cursor != null)
            {
                cursor.m_next = cursor.m_rows.size();
            }
        }
    }

    @Override
    public void closeIterator(int iterId)
    {
        synchronized (m_cursors)
        {
            m_cursors.remove(iterId);
        }
        super.closeIterator(iterId);
    }

    /** Closes every open iterator. */
    void closeAll()
    {
        synchronized (m_cursors)
        {
            for (Integer iterId : m_cursors.keySet().toArray(new Integer[0]))
            {
                closeIterator(iterId);
            }
        }
    }

    private Cursor cursor(int iterId) throws DataSourceException
    {
        synchronized (m_cursors)
        {
            Cursor cursor = m_cursors.get(iterId);
            if (cursor == null)
            {
                throw new DataSourceException("iterator " + iterId + " is not open", ErrorCodes.MAJOR_DATA_ITERATOR_ERROR, ErrorCodes.MINOR_GENERIC);
            }
            return cursor;
        }
    }
}
