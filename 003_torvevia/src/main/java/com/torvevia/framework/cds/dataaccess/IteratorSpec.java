/*
 * Holds an iterator's setup: data source info, a chunk size that defaults to 1000, and column
 * specs kept in the order they were added.
 */
package com.torvevia.framework.cds.dataaccess;

import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.framework.cds.datasource.DataSourceInfo;

import java.util.Collection;
import java.util.Vector;

public class IteratorSpec 
{
	public static final int DEFAULT_CHUNK_SIZE = 1000 ;
	private DataSourceInfo dataSourceInfo = null ;
	private int iteratorChunkSize = DEFAULT_CHUNK_SIZE ;
	/**
	 * Order matters, because DataIteratorImpl checks each chunk's columns by position, and
	 * openIterator fails if this list is empty.
	 */
	private Collection<ColumnSpec> colSpecList = new Vector<ColumnSpec>();
	
	public IteratorSpec(){ //default constructor
	}
	
	public DataSourceInfo getDSInfo() {
		return dataSourceInfo;
	}
	public void setDSInfo(DataSourceInfo dsInfo) {
		this.dataSourceInfo = dsInfo;
	}
	public int getChunkSize() {
		return iteratorChunkSize;
	}
	public void setChunkSize(int chunkSize) {
		this.iteratorChunkSize = chunkSize;
	}
	
	public Collection<ColumnSpec> getColumnSpecList() {
		return colSpecList;
	}
	
	public void addColumnSpec(ColumnSpec columnSpec)
	{
		colSpecList.add(columnSpec);
	}
}
