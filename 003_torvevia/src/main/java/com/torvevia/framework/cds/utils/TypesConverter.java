package com.torvevia.framework.cds.utils;

import com.torvevia.customds.common.Chunk;
import com.torvevia.customds.common.ColumnSpec;
import com.torvevia.customds.common.DeploymentContext;
import com.torvevia.customds.common.IteratorInfo;
import com.torvevia.customds.common.Row;
import com.torvevia.customds.exception.DataSourceException;
import com.torvevia.framework.cds.dataaccess.IteratorSpec;
import com.torvevia.framework.cds.datasource.DataSourceContext;
import com.torvevia.framework.cds.datasource.DataSourceInfo;
import com.torvevia.framework.cds.datasource.DataSourceInfoImpl;
import com.torvevia.framework.cds.datasource.DataSourceStructure;
import com.torvevia.framework.cds.datasource.DataSourceStructureImpl;
import com.torvevia.framework.cds.datasource.ObjectInfo;
import com.torvevia.framework.cds.datasource.ObjectInfoImpl;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSContext;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSObjectInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSParam;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSSpec;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DSStructure;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataChunk;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataIteratorInfo;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataIteratorSpec;
import com.crystaldecisions.enterprise.ocaframework.idl.OCA.OCAcdz.customds.DataSourceParams;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TypesConverter {

  public static DataSourceContext convert(DSContext corbaContext) throws Exception {
    DataSourceContext ctxt = new DataSourceContext();
    ctxt.setCESessionID(new String(corbaContext.ceSessionID, "UTF-8"));
    ctxt.setInterfaceLocale(new String(corbaContext.interfaceLocale, "UTF-8"));
    ctxt.setServerPath(new String(corbaContext.serverPath, "UTF-8"));

    //Convert int to DeploymentContext
    DeploymentContext mode = DeploymentContext.fromType(corbaContext.currContext);
    if(mode != null) {
      ctxt.setDeploymentContext(mode);
    }
    else{
      ctxt.setDeploymentContext(DeploymentContext.UNDEFINED); 
    }
    ctxt.setClientName(new String(corbaContext.clientType, "UTF-8"));
    return ctxt;
  }

  public static DataSourceInfoImpl convert(DSSpec corbaSpec) throws Exception {
    DataSourceInfoImpl spec = new DataSourceInfoImpl(new String(corbaSpec.id, "UTF-8"), new String(corbaSpec.type, "UTF-8"));
    for(int i = 0; i < corbaSpec.params.length; i++) {
      String name = new String(corbaSpec.params[i].name, "UTF-8");
      String value = new String(corbaSpec.params[i].value, "UTF-8");
      spec.addDSParam(name, value);
    }

    return spec;
  }

  public static Map<String,String> convert(DataSourceParams corbaParams) throws Exception {
    Map<String,String> params = new HashMap<String,String>();
    for(int i = 0; i < corbaParams.params.length; i++) {
      String name = new String(corbaParams.params[i].name, "UTF-8");
      String value = new String(corbaParams.params[i].value, "UTF-8");
      params.put(name, value);
    }
    return params;
  }

  public static DSInfo convert(DataSourceInfo info) throws Exception {
    DSInfo corbaInfo = new DSInfo();
    corbaInfo.id = info.getDSId().getBytes("UTF-8");
    corbaInfo.type = info.getDSType().getBytes("UTF-8");
    corbaInfo.params = new DSParam[info.getDSParams().size()];
    Iterator<Map.Entry<String,String>> iter = info.getDSParams().entrySet().iterator();
    int index = 0;
    while(iter.hasNext()) {
      Map.Entry<String, String> entry = iter.next();
      corbaInfo.params[index] = new DSParam();
      corbaInfo.params[index].name = entry.getKey().getBytes("UTF-8");
      corbaInfo.params[index].value = entry.getValue().getBytes("UTF-8");
      ++index;
    }
    return corbaInfo;
  }

  public static DataSourceInfo convert(DSInfo corbaInfo) throws Exception {
    DataSourceInfoImpl info = new DataSourceInfoImpl(new String(corbaInfo.id, "UTF-8"), new String(corbaInfo.type, "UTF-8"));
    for(int i = 0; i < corbaInfo.params.length; i++) {
      info.addDSParam(new String(corbaInfo.params[i].name, "UTF-8"), new String(corbaInfo.params[i].value, "UTF-8"));
    }
    return info;
  }

  public static DSObjectInfo convert(ObjectInfo obj) throws Exception {
    DSObjectInfo corbaObj = new DSObjectInfo();
    if(obj.getName() != null) {
      corbaObj.name = obj.getName().getBytes("UTF-8");
      corbaObj.qualification = obj.getQualification();
      corbaObj.type = obj.getType();
    } else {
      throw new DataSourceException("Column name cannot be null", 3, 0);
    }

    return corbaObj;
  }

  public static DSObjectInfo[] convert(ObjectInfo[] objs) throws Exception {
    DSObjectInfo[] corbaObjs = new DSObjectInfo[objs.length];
    for(int i = 0; i < objs.length; i++) {
      corbaObjs[i] = convert(objs[i]);
    }
    return corbaObjs;
  }

  public static ObjectInfo convert(DSObjectInfo corbaObj) throws Exception {
    ObjectInfoImpl obj = new ObjectInfoImpl();
    obj.setName(new String(corbaObj.name, "UTF-8"));
    obj.setQualification(corbaObj.qualification);
    obj.setType(corbaObj.type);

    return obj;
  }

  public static DSStructure convert(DataSourceStructure dss) throws Exception {
    DSStructure corbaDss = new DSStructure();
    corbaDss.info = convert(dss.getDataSourceInfo());
    corbaDss.objects = convert(dss.getObjects());
    return corbaDss;
  }

  public static DataSourceStructure convert(DSStructure corbaDss) throws Exception {
    DataSourceStructureImpl dss = new DataSourceStructureImpl(convert(corbaDss.info));
    for(int i = 0; i < corbaDss.objects.length; i++) {
      dss.addObject((convert(corbaDss.objects[i])));
    }
    return dss;
  }

  public static DataChunk convert(Chunk chunk) throws Exception {

    DataChunk data = new DataChunk();
    int size = 0;
    Collection<Row> chunkData = chunk.getChunkData(); 

    if(chunkData != null ) {
      size = chunk.getChunkData().size();
      } else {
      return null;
      }
    data.data = new byte[size][][];
    int rowIndex = 0;
    
    Iterator<Row> rowIter = chunkData.iterator();
    while(rowIter.hasNext()) {
      Row rw = rowIter.next();
      Object[][] colVals = rw.getRowValues();
      if(colVals != null) {
        data.data[rowIndex] = new byte[colVals.length][];
      } else {
        return null;
      }
      for(int colIndex = 0; colIndex < colVals.length; colIndex++) {
        Object nxtVal = colVals[colIndex][0];
        if(nxtVal != null) {
          String value = nxtVal.toString();
          data.data[rowIndex][colIndex] = value.getBytes("UTF-8");
        } else {
          data.data[rowIndex][colIndex] = "\u0000".getBytes("UTF-8");
        }
      }
      rowIndex++;
    }
    return data;
  }


  public static IteratorSpec convert(DataIteratorSpec spec) throws Exception {
    IteratorSpec iSpec = new IteratorSpec();
    iSpec.setDSInfo(convert(spec.info));
    iSpec.setChunkSize(spec.chunkSize);
    for(int i = 0; i < spec.colInfoList.length; i++) {
      ColumnSpec colSpec = new ColumnSpec(new String(spec.colInfoList[i].name, "UTF-8"), spec.colInfoList[i].type);
      iSpec.addColumnSpec(colSpec);
    }
    return iSpec;
  }

  public static DataIteratorInfo convert(IteratorInfo info) throws Exception {
    DataIteratorInfo corbaInfo = new DataIteratorInfo();
    corbaInfo.iteratorId = info.getIteratorId(); 
    corbaInfo.isRowCountBased = info.isRowCountBased; 
    corbaInfo.rowCount = info.getRowCount();
    corbaInfo.excludedRowCount = info.getExcludedRowCount();
    return corbaInfo;
  }
}
