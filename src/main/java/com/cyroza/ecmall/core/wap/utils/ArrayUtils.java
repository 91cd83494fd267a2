/*
 * Static helpers that check lists and arrays for null or empty, and that copy a list deeply by
 * serializing it to bytes and reading it back.
 */
package com.cyroza.ecmall.core.wap.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {
	
	private ArrayUtils(){
		
	}
	
	public static boolean isEmpty(List<?> list){
		return list==null || list.size()==0;
	}
	
	public static boolean isEmpty(Object[] objs){
		return objs==null || objs.length==0;
	}
	 /**
	  * 集合深复制
	  * @param targetList
	  * @return List<T>
	  */
	@SuppressWarnings("unchecked")
	public static <T> List<T> deepCopyList( List<T> targetList) {
		// Null or empty input is returned as the same instance, not copied.
		if(targetList == null || targetList.size() <= 0){
			return targetList;
		}
        List<T> dest = null;
	 	try {
	            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
	            ObjectOutputStream out = new ObjectOutputStream(byteOut);
	            // Every element must be Serializable; otherwise writeObject throws, and the catch
	            // below returns a new empty ArrayList instead of rethrowing.
	            out.writeObject(targetList);
	            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
	            ObjectInputStream in = new ObjectInputStream(byteIn);
	            dest = (List<T>) in.readObject();
	        } catch (Exception e) {
	        	System.out.println("集合深复制出错");
	        	e.printStackTrace();
	        	dest = new ArrayList<T>();
	        }
	        return dest;
	    }
}
