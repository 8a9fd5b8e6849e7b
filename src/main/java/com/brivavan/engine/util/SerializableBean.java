/*
 * Turns an object's public instance fields into a tagged binary record and back, using reflection
 * over the runtime class. write emits, for each field, its name as modified UTF-8, a one-byte tag
 * from the TYPE_ constants and the payload, then closes the record with the name "Z" and TYPE_END.
 * writeChangedData emits the same layout, but only for fields that serializableBeanEquals finds
 * different from a baseline copy. Nested beans go through saveBean or saveBean2, which buffer the
 * child record and put its byte count in front of it. read matches records to fields by name
 * rather than position, so a partial record updates only the fields it names, and readLength
 * bounds every count against the bytes still available.
 */
package com.brivavan.engine.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

public class SerializableBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Tags are the byte written after each field name, and read compares them with ==, so every
	 * value must stay distinct. Because they end up in the output bytes, changing a value makes
	 * bytes written before the change decode under the wrong branch. TYPE_END is written with the
	 * name "Z" to close a record.
	 */
	public static byte TYPE_END = -1;
	public static byte TYPE_BOOLEAN = 0;
	public static byte TYPE_BYTE = 1;
	public static byte TYPE_SHORT = 2;
	public static byte TYPE_INT = 3;
	public static byte TYPE_FLOAT = 4;
	public static byte TYPE_LONG = 5;
	public static byte TYPE_DOUBLE = 6;
	public static byte TYPE_STRING = 7;
	public static byte TYPE_BEAN = 8;
	/**
	 * These three single-value tags take 33 to 35, after the two-dimensional tags at 30 to 32, so
	 * the numbering is not grouped by kind; a new tag needs a value not yet used anywhere in this
	 * list.
	 */
	public static byte TYPE_ANTI_CRACK_NUM = 33;
	public static byte TYPE_ANTI_CRACK_NUMF = 34;
	public static byte TYPE_ANTI_CRACK_NUML = 35;

	/**
	 * Array tags: the payload is an int count followed by the elements, with byte[] written as one
	 * block after its count.
	 */
	public static byte TYPE_BOOL_ARRAY = 9;
	public static byte TYPE_BYTE_ARRAY = 10;
	public static byte TYPE_SHORT_ARRAY = 11;
	public static byte TYPE_INT_ARRAY = 12;
	public static byte TYPE_FLOAT_ARRAY = 13;
	public static byte TYPE_LONG_ARRAY = 14;
	public static byte TYPE_DOUBLE_ARRAY = 15;
	public static byte TYPE_STRING_ARRAY = 16;
	public static byte TYPE_BEAN_ARRAY = 17;
	
	public static byte TYPE_ANTI_CRACK_NUMF_ARRAY = 18;
	public static byte TYPE_ANTI_CRACK_NUM_ARRAY = 19;
	public static byte TYPE_ANTI_CRACK_NUML_ARRAY = 20;

	/**
	 * List tags: an int count then the elements; the writer picks the tag from the field's
	 * declared element type, not from the elements themselves.
	 */
	public static byte TYPE_BOOL_ARRAYLIST = 21;
	public static byte TYPE_BYTE_ARRYALIST = 22;
	public static byte TYPE_SHORT_ARRAYLIST = 23;
	public static byte TYPE_INT_ARRAYLIST = 24;
	public static byte TYPE_FLOAT_ARRAYLIST = 25;
	public static byte TYPE_LONG_ARRAYLIST = 26;
	public static byte TYPE_DOUBLE_ARRAYLIST = 27;
	public static byte TYPE_STRING_ARRAYLIST = 28;
	public static byte TYPE_BEAN_ARRAYLIST = 29;
	public static byte TYPE_ANTI_CRACK_NUM_ARRAYLIST = 36;
	public static byte TYPE_ANTI_CRACK_NUMF_ARRAYLIST = 37;
	public static byte TYPE_ANTI_CRACK_NUML_ARRAYLIST = 38;

	/**
	 * Two-dimensional tags: an int row count, then for each row its own int length and elements,
	 * so rows may differ in length.
	 */
	public static byte TYPE_BOOL_ARRAY_D2 = 30;
	public static byte TYPE_INT_ARRAY_D2 = 31;
	public static byte TYPE_STRING_ARRAY_D2 = 32;

	/**
	 * Returns the whole bean as bytes, or null if an IOException escapes. A value that write()
	 * cannot write throws an IllegalStateException instead.
	 */
	public byte[] getData() {
		byte[] data=null;
		try {
			ByteArrayOutputStream bou = new ByteArrayOutputStream();
			DataOutputStream dou = new DataOutputStream(bou);
			write(dou);
			// Closing the data stream flushes it into bou before the bytes are copied out.
			dou.close();
			bou.close();
			data = bou.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Writes a full record: every public non-static field of the runtime class, inherited ones
	 * included, then the "Z"/TYPE_END trailer. Any exception, including a raw ArrayList
	 * declaration or a null element in a number list, is rethrown as IllegalStateException, and
	 * the stream may by then hold a partial record.
	 */
	public void write(DataOutputStream dou) {
		try {
			// getFields gives no guaranteed order, which does not matter here because each record
			// carries its field name and read matches by name.
			Field[] fields = this.getClass().getFields();
			
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				
				if (Modifier.isStatic(field.getModifiers()))
					continue;
				if (Modifier.isPrivate(field.getModifiers()))
					continue;

				// The name precedes the tag so read can find the target field before it decodes
				// the payload.
				dou.writeUTF(field.getName());

				// Primitive fields arrive boxed, so an int field takes the Integer branch; a null
				// reference matches no instanceof test and ends in the final else.
				Object property = field.get(this);
				if (property instanceof Long) {
					dou.writeByte(TYPE_LONG);
					dou.writeLong((Long) property);
				} else if (property instanceof Double) {
					dou.writeByte(TYPE_DOUBLE);
					dou.writeDouble((Double) property);
				} else if (property instanceof Boolean) {
					dou.writeByte(TYPE_BOOLEAN);
					dou.writeBoolean((Boolean) property);
				} else if (property instanceof Integer) {
					dou.writeByte(TYPE_INT);
					dou.writeInt((Integer) property);
				} else if (property instanceof Float) {
					dou.writeByte(TYPE_FLOAT);
					dou.writeFloat((Float) property);
				} else if (property instanceof Short) {
					dou.writeByte(TYPE_SHORT);
					dou.writeShort((Short) property);
				} else if (property instanceof Byte) {
					dou.writeByte(TYPE_BYTE);
					dou.writeByte((Byte) property);
				}else if (property instanceof String) {
					dou.writeByte(TYPE_STRING);
					property = (String) property;
					dou.writeUTF((String) property);
				} else if (property instanceof byte[]) {
					dou.writeByte(TYPE_BYTE_ARRAY);

					byte[] b = (byte[]) property;
					dou.writeInt(b.length);
					dou.write(b);

				} else if (property instanceof boolean[]) {
					dou.writeByte(TYPE_BOOL_ARRAY);

					boolean[] b = (boolean[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeBoolean(b[j]);
					}
				} else if (property instanceof int[]) {
					dou.writeByte(TYPE_INT_ARRAY);

					int[] b = (int[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeInt(b[j]);
					}
				} else if (property instanceof short[]) {
					dou.writeByte(TYPE_SHORT_ARRAY);

					short[] b = (short[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeShort(b[j]);
					}
				} else if (property instanceof float[]) {
					dou.writeByte(TYPE_FLOAT_ARRAY);

					float[] b = (float[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeFloat(b[j]);
					}
				} else if (property instanceof long[]) {
					dou.writeByte(TYPE_LONG_ARRAY);

					long[] b = (long[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeLong(b[j]);
					}
				} else if (property instanceof double[]) {
					dou.writeByte(TYPE_DOUBLE_ARRAY);
					
					double[] b = (double[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeDouble(b[j]);
					}
				} else if (property instanceof String[]) {
					dou.writeByte(TYPE_STRING_ARRAY);
					
					String[] b = (String[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeUTF(b[j]);
					}
				} else if (property instanceof AntiCrackNumF[]) {
					dou.writeByte(TYPE_ANTI_CRACK_NUMF_ARRAY);
				
					AntiCrackNumF[] b = (AntiCrackNumF[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeFloat(b[j].getValue());
					}
				} else if (property instanceof AntiCrackNum[]) {
					dou.writeByte(TYPE_ANTI_CRACK_NUM_ARRAY);
					
					AntiCrackNum[] b = (AntiCrackNum[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeInt(b[j].getValue());
					}
				} else if (property instanceof AntiCrackNumL[]) {
					dou.writeByte(TYPE_ANTI_CRACK_NUML_ARRAY);
					
					AntiCrackNumL[] b = (AntiCrackNumL[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeLong(b[j].getValue());
					}
				}else if (property instanceof SerializableBean[]) {
					dou.writeByte(TYPE_BEAN_ARRAY);
					
					SerializableBean[] beans=(SerializableBean[])property;
					dou.writeInt(beans.length);
					for (int j = 0; j < beans.length; j++) {
						if (beans[j]==null) {
							saveBean(dou, new SerializableBean());
						} else {
							saveBean(dou, beans[j]);
						}
					}
				} else if (property instanceof boolean[][]) {
					dou.writeByte(TYPE_BOOL_ARRAY_D2);

					boolean[][] b = (boolean[][]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeInt(b[j].length);
						for (int k = 0; k < b[j].length; k++) {
							dou.writeBoolean(b[j][k]);
						}
					}
				} else if (property instanceof int[][]) {
					dou.writeByte(TYPE_INT_ARRAY_D2);

					int[][] b = (int[][]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeInt(b[j].length);
						for (int k = 0; k < b[j].length; k++) {
							dou.writeInt(b[j][k]);
						}
					}
				} else if (property instanceof String[][]) {
					dou.writeByte(TYPE_STRING_ARRAY_D2);

					String[][] b = (String[][]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeInt(b[j].length);
						for (int k = 0; k < b[j].length; k++) {
							dou.writeUTF(b[j][k]);
						}
					}
				} else if (property instanceof AntiCrackNum) {
					dou.writeByte(TYPE_ANTI_CRACK_NUM);
					AntiCrackNum bean = (AntiCrackNum)property;
					dou.writeInt(bean.getValue());
				} else if (property instanceof AntiCrackNumF) {
					dou.writeByte(TYPE_ANTI_CRACK_NUMF);
					AntiCrackNumF bean = (AntiCrackNumF)property;
					dou.writeFloat(bean.getValue());
				} else if (property instanceof AntiCrackNumL) {
					dou.writeByte(TYPE_ANTI_CRACK_NUML);
					AntiCrackNumL bean = (AntiCrackNumL)property;
					dou.writeLong(bean.getValue());
				}  else if (property instanceof SerializableBean) {
					dou.writeByte(TYPE_BEAN);
					SerializableBean bean = (SerializableBean)property;
					if (bean == null) {
						saveBean(dou, new SerializableBean());
					} else {
						saveBean(dou, bean);
					}
				} else if (property instanceof ArrayList) {
					// The element type comes from the field's declared generic type, not from the
					// list contents; a raw ArrayList declaration is not a ParameterizedType and
					// fails this cast.
					ParameterizedType trueType = (ParameterizedType) field.getGenericType();
					String elementClassName = trueType.getActualTypeArguments()[0].toString();

					// A class Type prints as "class " plus its name, e.g. "class
					// java.lang.Integer", and Class.toString gives the same text, so equal strings
					// mean the same declared element class.
					if (elementClassName.equals(Integer.class.toString())) {
						dou.writeByte(TYPE_INT_ARRAYLIST);
						ArrayList<Integer> beans = (ArrayList<Integer>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							dou.writeInt(beans.get(j));
						}
					} else if (elementClassName.equals(Long.class.toString())) {
						dou.writeByte(TYPE_LONG_ARRAYLIST);
						ArrayList<Long> beans = (ArrayList<Long>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							dou.writeLong(beans.get(j));
						}
					} else if (elementClassName.equals(String.class.toString())) {
						dou.writeByte(TYPE_STRING_ARRAYLIST);
						ArrayList<String> beans = (ArrayList<String>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							String str =beans.get(j);
							dou.writeUTF(str);
						}
					} else if (elementClassName.equals(Short.class.toString())) {
						dou.writeByte(TYPE_SHORT_ARRAYLIST);
						ArrayList<Short> beans = (ArrayList<Short>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							short value = beans.get(j);
							dou.writeShort(value);
						}
					} else if (elementClassName.equals(Byte.class.toString())) {
						dou.writeByte(TYPE_BYTE_ARRYALIST);
						ArrayList<Byte> beans = (ArrayList<Byte>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							byte value = beans.get(j);
							dou.writeByte(value);
						}
					} else if (elementClassName.equals(Boolean.class.toString())) {
						dou.writeByte(TYPE_BOOL_ARRAYLIST);
						ArrayList<Boolean> beans = (ArrayList<Boolean>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							boolean value = beans.get(j);
							dou.writeBoolean(value);
						}
					} else if (elementClassName.equals(Double.class.toString())) {
						dou.writeByte(TYPE_DOUBLE_ARRAYLIST);
						ArrayList<Double> beans = (ArrayList<Double>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							double value = beans.get(j);
							dou.writeDouble(value);
						}
					} else if (elementClassName.equals(Float.class.toString())) {
						dou.writeByte(TYPE_FLOAT_ARRAYLIST);
						ArrayList<Float> beans = (ArrayList<Float>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							float value = beans.get(j);
							dou.writeFloat(value);
						}
					} else if (elementClassName.equals(AntiCrackNum.class.toString())) {
						dou.writeByte(TYPE_ANTI_CRACK_NUM_ARRAYLIST);
						ArrayList<AntiCrackNum> beans = (ArrayList<AntiCrackNum>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							AntiCrackNum value = beans.get(j);
							dou.writeInt(value.getValue());
						}
					} else if (elementClassName.equals(AntiCrackNumF.class.toString())) {
						dou.writeByte(TYPE_ANTI_CRACK_NUMF_ARRAYLIST);
						ArrayList<AntiCrackNumF> beans = (ArrayList<AntiCrackNumF>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							AntiCrackNumF value = beans.get(j);
							dou.writeFloat(value.getValue());
						}
					} else if (elementClassName.equals(AntiCrackNumL.class.toString())) {
						dou.writeByte(TYPE_ANTI_CRACK_NUML_ARRAYLIST);
						ArrayList<AntiCrackNumL> beans = (ArrayList<AntiCrackNumL>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							AntiCrackNumL value = beans.get(j);
							dou.writeLong(value.getValue());
						}
					} else {
						dou.writeByte(TYPE_BEAN_ARRAYLIST);

						ArrayList<SerializableBean> beans=(ArrayList<SerializableBean>)property;
						dou.writeInt(beans.size());
						
						for (int j = 0; j < beans.size(); j++) {
							if (beans.get(j)==null) {
								saveBean(dou, new SerializableBean());
							} else
								saveBean(dou, beans.get(j));
						}
					}
				} else {
					// A null or unsupported value is written as an empty list so that read() stays
					// aligned; a reader whose field is not a list then stores null.
					dou.writeByte(TYPE_BEAN_ARRAYLIST);
					dou.writeInt(0);
					System.err.println("遇到未知类型：");
					System.out.println("class="+getClass());
					System.out.println("field="+field);
					System.out.println("property="+property);
				}
			}
			
			// read takes the trailer name like any field name but stops on the TYPE_END tag before
			// assigning, so a field called Z is never set from it.
			dou.writeUTF("Z");
			dou.writeByte(TYPE_END);

		} catch (Exception e) {
			// Bytes without the end marker would read back as a valid, shorter bean.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Writes the same record layout as write, but only for fields whose value differs from the
	 * same field in copy according to serializableBeanEquals; an unchanged bean yields just the
	 * trailer. When read onto a bean that holds the baseline, the fields left out keep that bean's
	 * values. Exceptions are rethrown as IllegalStateException.
	 */
	public void writeChangedData(DataOutputStream dou,SerializableBean copy) {
		try {
			Field[] fields = this.getClass().getFields();
			Field[] fields2 = copy.getClass().getFields();
			
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				// fields2 is paired with fields by array position, and the equality check below
				// reads copy through this object's Field objects, so copy has to be an instance of
				// the class that declares them.
				Field field2 = fields2[i];
				// The copy's value of this same field is the baseline for a nested bean field
				// written below. Elements of a bean array or bean list are written whole.
				SerializableBean copyChild=null;
				if(field2.get(copy) instanceof SerializableBean)
					copyChild = (SerializableBean)(field2.get(copy));
				
				if (Modifier.isStatic(field.getModifiers())) 		continue;
				if (Modifier.isPrivate(field.getModifiers()))		continue;
				// Equal values are skipped entirely, with no name, tag or payload. Because beans
				// compare by their full serialized bytes, a nested bean is written only when some
				// field inside it differs.
				if(serializableBeanEquals(field.get(this),field.get(copy)))continue;

				dou.writeUTF(field.getName());

				Object property = field.get(this);
				if (property instanceof Long) {
					dou.writeByte(TYPE_LONG);
					dou.writeLong((Long) property);
				} else if (property instanceof Double) {
					dou.writeByte(TYPE_DOUBLE);
					dou.writeDouble((Double) property);
				} else if (property instanceof Boolean) {
					dou.writeByte(TYPE_BOOLEAN);
					dou.writeBoolean((Boolean)property);
				} else if (property instanceof Integer) {
					dou.writeByte(TYPE_INT);
					dou.writeInt((Integer) property);
				} else if (property instanceof Float) {
					dou.writeByte(TYPE_FLOAT);
					dou.writeFloat((Float) property);
				} else if (property instanceof Short) {
					dou.writeByte(TYPE_SHORT);
					dou.writeShort((Short) property);
				} else if (property instanceof Byte) {
					dou.writeByte(TYPE_BYTE);
					dou.writeByte((Byte) property);
				}else if (property instanceof String) {
					dou.writeByte(TYPE_STRING);
					property = (String) property;
					dou.writeUTF((String) property);
				} else if (property instanceof byte[]) {
					dou.writeByte(TYPE_BYTE_ARRAY);

					byte[] b = (byte[]) property;
					dou.writeInt(b.length);
					dou.write(b);

				} else if (property instanceof boolean[]) {
					dou.writeByte(TYPE_BOOL_ARRAY);

					boolean[] b = (boolean[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeBoolean(b[j]);
					}
				} else if (property instanceof int[]) {
					dou.writeByte(TYPE_INT_ARRAY);

					int[] b = (int[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeInt(b[j]);
					}
				} else if (property instanceof short[]) {
					dou.writeByte(TYPE_SHORT_ARRAY);

					short[] b = (short[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeShort(b[j]);
					}
				} else if (property instanceof float[]) {
					dou.writeByte(TYPE_FLOAT_ARRAY);

					float[] b = (float[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeFloat(b[j]);
					}
				} else if (property instanceof long[]) {
					dou.writeByte(TYPE_LONG_ARRAY);

					long[] b = (long[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeLong(b[j]);
					}
				} else if (property instanceof double[]) {
					dou.writeByte(TYPE_DOUBLE_ARRAY);
					
					double[] b = (double[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeDouble(b[j]);
					}
				} else if (property instanceof String[]) {
					dou.writeByte(TYPE_STRING_ARRAY);
					
					String[] b = (String[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeUTF(b[j]);
					}
				} else if (property instanceof AntiCrackNumF[]) {
					dou.writeByte(TYPE_ANTI_CRACK_NUMF_ARRAY);
				
					AntiCrackNumF[] b = (AntiCrackNumF[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeFloat(b[j].getValue());
					}
				} else if (property instanceof AntiCrackNum[]) {
					dou.writeByte(TYPE_ANTI_CRACK_NUM_ARRAY);
					
					AntiCrackNum[] b = (AntiCrackNum[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeInt(b[j].getValue());
					}
				} else if (property instanceof AntiCrackNumL[]) {
					dou.writeByte(TYPE_ANTI_CRACK_NUML_ARRAY);
					
					AntiCrackNumL[] b = (AntiCrackNumL[]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeLong(b[j].getValue());
					}
				}else if (property instanceof SerializableBean[]) {
					dou.writeByte(TYPE_BEAN_ARRAY);
					
					SerializableBean[] beans=(SerializableBean[])property;
					dou.writeInt(beans.length);
					for (int j = 0; j < beans.length; j++) {
						if (beans[j]==null) {
							saveBean(dou, new SerializableBean());
						} else {
							saveBean(dou, beans[j]);
						}
					}
				} else if (property instanceof boolean[][]) {
					dou.writeByte(TYPE_BOOL_ARRAY_D2);

					boolean[][] b = (boolean[][]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeInt(b[j].length);
						for (int k = 0; k < b[j].length; k++) {
							dou.writeBoolean(b[j][k]);
						}
					}
				} else if (property instanceof int[][]) {
					dou.writeByte(TYPE_INT_ARRAY_D2);

					int[][] b = (int[][]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeInt(b[j].length);
						for (int k = 0; k < b[j].length; k++) {
							dou.writeInt(b[j][k]);
						}
					}
				} else if (property instanceof String[][]) {
					dou.writeByte(TYPE_STRING_ARRAY_D2);

					String[][] b = (String[][]) property;
					dou.writeInt(b.length);
					for (int j = 0; j < b.length; j++) {
						dou.writeInt(b[j].length);
						for (int k = 0; k < b[j].length; k++) {
							dou.writeUTF(b[j][k]);
						}
					}
				} else if (property instanceof AntiCrackNum) {
					dou.writeByte(TYPE_ANTI_CRACK_NUM);
					AntiCrackNum bean = (AntiCrackNum)property;
					dou.writeInt(bean.getValue());
				} else if (property instanceof AntiCrackNumF) {
					dou.writeByte(TYPE_ANTI_CRACK_NUMF);
					AntiCrackNumF bean = (AntiCrackNumF)property;
					dou.writeFloat(bean.getValue());
				} else if (property instanceof AntiCrackNumL) {
					dou.writeByte(TYPE_ANTI_CRACK_NUML);
					AntiCrackNumL bean = (AntiCrackNumL)property;
					dou.writeLong(bean.getValue());
				} else if (property instanceof SerializableBean) {
					dou.writeByte(TYPE_BEAN);
					SerializableBean bean = (SerializableBean)property;
					if (bean == null) {
						saveBean2(dou, new SerializableBean(),copyChild);
					} else if (copyChild == null) {
						saveBean(dou, bean);
					} else {
						saveBean2(dou, bean,copyChild);
					}
				} else if (property instanceof ArrayList) {
					ParameterizedType trueType = (ParameterizedType) field.getGenericType();
					String elementClassName = trueType.getActualTypeArguments()[0].toString();

					if (elementClassName.equals(Integer.class.toString())) {
						dou.writeByte(TYPE_INT_ARRAYLIST);
						ArrayList<Integer> beans = (ArrayList<Integer>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							dou.writeInt(beans.get(j));
						}
					} else if (elementClassName.equals(Long.class.toString())) {
						dou.writeByte(TYPE_LONG_ARRAYLIST);
						ArrayList<Long> beans = (ArrayList<Long>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							dou.writeLong(beans.get(j));
						}
					} else if (elementClassName.equals(String.class.toString())) {
						dou.writeByte(TYPE_STRING_ARRAYLIST);
						ArrayList<String> beans = (ArrayList<String>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							String str =beans.get(j);
							dou.writeUTF(str);
						}
					} else if (elementClassName.equals(Short.class.toString())) {
						dou.writeByte(TYPE_SHORT_ARRAYLIST);
						ArrayList<Short> beans = (ArrayList<Short>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							short value = beans.get(j);
							dou.writeShort(value);
						}
					} else if (elementClassName.equals(Byte.class.toString())) {
						dou.writeByte(TYPE_BYTE_ARRYALIST);
						ArrayList<Byte> beans = (ArrayList<Byte>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							byte value = beans.get(j);
							dou.writeByte(value);
						}
					} else if (elementClassName.equals(Boolean.class.toString())) {
						dou.writeByte(TYPE_BOOL_ARRAYLIST);
						ArrayList<Boolean> beans = (ArrayList<Boolean>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							boolean value = beans.get(j);
							dou.writeBoolean(value);
						}
					} else if (elementClassName.equals(Double.class.toString())) {
						dou.writeByte(TYPE_DOUBLE_ARRAYLIST);
						ArrayList<Double> beans = (ArrayList<Double>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							double value = beans.get(j);
							dou.writeDouble(value);
						}
					} else if (elementClassName.equals(Float.class.toString())) {
						dou.writeByte(TYPE_FLOAT_ARRAYLIST);
						ArrayList<Float> beans = (ArrayList<Float>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							float value = beans.get(j);
							dou.writeFloat(value);
						}
					} else if (elementClassName.equals(AntiCrackNum.class.toString())) {
						dou.writeByte(TYPE_ANTI_CRACK_NUM_ARRAYLIST);
						ArrayList<AntiCrackNum> beans = (ArrayList<AntiCrackNum>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							AntiCrackNum value = beans.get(j);
							dou.writeInt(value.getValue());
						}
					} else if (elementClassName.equals(AntiCrackNumF.class.toString())) {
						dou.writeByte(TYPE_ANTI_CRACK_NUMF_ARRAYLIST);
						ArrayList<AntiCrackNumF> beans = (ArrayList<AntiCrackNumF>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							AntiCrackNumF value = beans.get(j);
							dou.writeFloat(value.getValue());
						}
					} else if (elementClassName.equals(AntiCrackNumL.class.toString())) {
						dou.writeByte(TYPE_ANTI_CRACK_NUML_ARRAYLIST);
						ArrayList<AntiCrackNumL> beans = (ArrayList<AntiCrackNumL>) property;
						dou.writeInt(beans.size());
						for (int j = 0; j < beans.size(); j++) {
							AntiCrackNumL value = beans.get(j);
							dou.writeLong(value.getValue());
						}
					}else {
						dou.writeByte(TYPE_BEAN_ARRAYLIST);

						ArrayList<SerializableBean> beans=(ArrayList<SerializableBean>)property;
						dou.writeInt(beans.size());
						
						for (int j = 0; j < beans.size(); j++) {
							if (beans.get(j)==null) {
								saveBean(dou, new SerializableBean());
							} else {
								saveBean(dou, beans.get(j));
							}
						}
					}
				} else {
					dou.writeByte(TYPE_BEAN_ARRAYLIST);
					dou.writeInt(0);
					System.err.println("遇到未知类型：");
					System.out.println("class="+getClass());
					System.out.println("field="+field);
					System.out.println("property="+property);
				}
			}
			dou.writeUTF("Z");
			dou.writeByte(TYPE_END);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Compares two field values for the delta writer. Both null are equal and one null is not;
	 * beans compare by serialized bytes, arrays and 2D arrays element by element, lists
	 * element-wise, and anything else by equals. obj2 is cast to obj1's kind, so values of
	 * different kinds throw ClassCastException instead of returning false.
	 */
	public static boolean serializableBeanEquals(Object obj1,Object obj2){
		if (obj1 == null || obj2 == null) return obj1 == obj2;
		boolean equals =false;
		// Beans are equal when getData gives identical bytes. The class name is not among those
		// bytes, so two bean classes with the same field names and values also compare equal.
		if(obj1 instanceof SerializableBean){
			SerializableBean bean1=(SerializableBean)obj1;
			SerializableBean bean2=(SerializableBean)obj2;
			byte[] data1 = bean1.getData();
			byte[] data2 = bean2.getData();
			if(data1.length==data2.length){
				for(int i=0;i<data1.length;i++){
					if(data1[i]!=data2[i])return equals;
				}
				return true;
			}
		}else if(obj1 instanceof boolean[]){
				boolean[] data1=(boolean[])obj1;
				boolean[] data2=(boolean[])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i]!=data2[i])return equals;
					}
					return true;
				}
		}else if(obj1 instanceof byte[]){
				byte[] data1=(byte[])obj1;
				byte[] data2=(byte[])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i]!=data2[i])return equals;
					}
					return true;
				}
		}else if(obj1 instanceof short[]){
				short[] data1=(short[])obj1;
				short[] data2=(short[])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i]!=data2[i])return equals;
					}
					return true;
				}
		}else if(obj1 instanceof int[]){
				int[] data1=(int[])obj1;
				int[] data2=(int[])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i]!=data2[i])return equals;
					}
					return true;
				}
		}else if(obj1 instanceof float[]){
				float[] data1=(float[])obj1;
				float[] data2=(float[])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i]!=data2[i])return equals;
					}
					return true;
				}
		}else if(obj1 instanceof long[]){
				long[] data1=(long[])obj1;
				long[] data2=(long[])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i]!=data2[i])return equals;
					}
					return true;
				}
		}else if(obj1 instanceof double[]){
				double[] data1=(double[])obj1;
				double[] data2=(double[])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i]!=data2[i])return equals;
					}
					return true;
				}
		}else if(obj1 instanceof String[]){
				String[] data1=(String[])obj1;
				String[] data2=(String[])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(!data1[i].equals(data2[i]))return equals;
					}
					return true;
				}
		}else if(obj1 instanceof AntiCrackNumF[]){
				AntiCrackNumF[] data1=(AntiCrackNumF[])obj1;
				AntiCrackNumF[] data2=(AntiCrackNumF[])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i].getValue()!=(data2[i].getValue()))return equals;
					}
					return true;
				}
		}else if(obj1 instanceof AntiCrackNum[]){
				AntiCrackNum[] data1=(AntiCrackNum[])obj1;
				AntiCrackNum[] data2=(AntiCrackNum[])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i].getValue()!=(data2[i].getValue()))return equals;
					}
					return true;
				}
		}else if(obj1 instanceof AntiCrackNumL[]){
				AntiCrackNumL[] data1=(AntiCrackNumL[])obj1;
				AntiCrackNumL[] data2=(AntiCrackNumL[])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i].getValue()!=data2[i].getValue())return equals;
					}
					return true;
				}
		}else if(obj1 instanceof boolean[][]){
				boolean[][] data1=(boolean[][])obj1;
				boolean[][] data2=(boolean[][])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i].length!=data2[i].length)return equals;
						for(int j=0;j<data1[i].length;j++){
							if(data1[i][j]!=(data2[i][j]))return equals;
						}
					}
					return true;
				}
		}else if(obj1 instanceof int[][]){
				int[][] data1=(int[][])obj1;
				int[][] data2=(int[][])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i].length!=data2[i].length)return equals;
						for(int j=0;j<data1[i].length;j++){
							if(data1[i][j]!=(data2[i][j]))return equals;
						}
					}
					return true;
				}
		}else if(obj1 instanceof String[][]){
				String[][] data1=(String[][])obj1;
				String[][] data2=(String[][])obj2;
				if(data1.length==data2.length){
					for(int i=0;i<data1.length;i++){
						if(data1[i].length!=data2[i].length)return equals;
						for(int j=0;j<data1[i].length;j++){
							if(!data1[i][j].equals((data2[i][j])))return equals;
						}
					}
					return true;
				}
		} else if (obj1 instanceof ArrayList) {
			ArrayList data1 = (ArrayList) obj1;
			ArrayList data2 = (ArrayList) obj2;
			if (data1.size() == data2.size()) {
				if (data1.size() == 0)
					return true;
				// The element kind is taken from obj1's first element: beans recurse through this
				// method and everything else uses equals.
				if(data1.get(0) instanceof SerializableBean){
					for (int k = 0; k < data1.size(); k++) {
						if (!serializableBeanEquals(data1.get(k), data2.get(k)))
							return equals;
					}
				}else{
					for (int k = 0; k < data1.size(); k++) {
						if (!data1.get(k).equals(data2.get(k)))
							return equals;
					}
				}
				return true;
			}
		} else {
			return obj1.equals(obj2);
		}
		
		// Reached when lengths or sizes differ, or when both are beans whose byte arrays differ in
		// length.
		return equals;
	}

	/**
	 * Buffers the child's full record so its byte count can go in front of it. read's skip paths
	 * use that count to pass over a bean they cannot place, while a bean that is read discards the
	 * count and relies on the child's trailer.
	 */
	private void saveBean(DataOutputStream dou, SerializableBean bean)throws IOException{
		ByteArrayOutputStream bou = new ByteArrayOutputStream();
		DataOutputStream tdou = new DataOutputStream(bou);
		bean.write(tdou);
		byte[] b = bou.toByteArray();
		dou.writeInt(b.length);
		dou.write(b);
		tdou.close();
	}
	/**
	 * Same framing as saveBean, but the child record holds only the fields that differ from copy.
	 */
	private void saveBean2(DataOutputStream dou, SerializableBean bean,SerializableBean copy)throws IOException{
		ByteArrayOutputStream bou = new ByteArrayOutputStream();
		DataOutputStream tdou = new DataOutputStream(bou);
		bean.writeChangedData(tdou,copy);
		byte[] b = bou.toByteArray();
		dou.writeInt(b.length);
		dou.write(b);
		tdou.close();
	}

	/**
	 * Decodes records from dis into this object's public fields until a TYPE_END tag, or until
	 * available() reports no bytes left. Names with no matching field are decoded or skipped and
	 * then dropped, and fields absent from the stream keep their values. Any exception is printed
	 * and ends the read, and fields assigned up to then stay assigned.
	 */
	public void read(DataInputStream dis) {
		try {
			Field[] fields = this.getClass().getFields();
			// available() is the end test, which fits an in-memory source such as a
			// ByteArrayInputStream, where it reports every remaining byte.
			int dataLen = dis.available();
			while (dataLen > 0) {
				String name = dis.readUTF();
				byte type = dis.readByte();
				Field field = getField(fields, name);
				Object property;
				if (field == null) {
					property = null;
				} else {
					// The current value decides how nested beans, bean arrays and lists are read,
					// because their element classes come from it or from the field declaration.
					property = field.get(this);
				}
				Object value = null;

				if (type == TYPE_LONG) {
					value = dis.readLong();
				} else if (type == TYPE_DOUBLE) {
					value = dis.readDouble();
				} else if (type == TYPE_BOOLEAN) {
					value = dis.readBoolean();
				} else if (type == TYPE_FLOAT) {
					value = dis.readFloat();
				} else if (type == TYPE_INT) {
					value = dis.readInt();
				} else if (type == TYPE_BYTE) {
					value = dis.readByte();
				} else if (type == TYPE_STRING) {
					value = dis.readUTF();
				} else if (type == TYPE_BYTE_ARRAY) {
					// Each count goes through readLength with the smallest byte size of one
					// element, so a count larger than the remaining bytes allow is rejected before
					// the array is allocated.
					int len = readLength(dis, 1);
					byte[] b = new byte[len];
					dis.read(b);
					value = b;
				} else if (type == TYPE_SHORT_ARRAY) {
					int len = readLength(dis, 2);
					short[] array=new short[len];
					for(int i=0;i<array.length;i++){
						array[i]=dis.readShort();
					}
					value=array;
				} else if (type == TYPE_BOOL_ARRAY) {
					int len = readLength(dis, 1);
					boolean[] array=new boolean[len];
					for(int i=0;i<array.length;i++){
						array[i]=dis.readBoolean();
					}
					value=array;
				} else if (type == TYPE_INT_ARRAY) {
					int len = readLength(dis, 4);
					int[] array=new int[len];
					for(int i=0;i<array.length;i++){
						array[i]=dis.readInt();
					}
					value=array;
				} else if (type == TYPE_FLOAT_ARRAY) {
					int len = readLength(dis, 4);
					float[] array=new float[len];
					for(int i=0;i<array.length;i++){
						array[i]=dis.readFloat();
					}
					value=array;
				} else if (type == TYPE_LONG_ARRAY) {
					int len = readLength(dis, 8);
					long[] array=new long[len];
					for(int i=0;i<array.length;i++){
						array[i]=dis.readLong();
					}
					value=array;
				} else if (type == TYPE_DOUBLE_ARRAY) {
					int len = readLength(dis, 8);
					double[] array=new double[len];
					for(int i=0;i<array.length;i++){
						array[i]=dis.readDouble();
					}
					value=array;
				} else if (type == TYPE_STRING_ARRAY) {
					// Two bytes is the minimum per string, the length prefix writeUTF writes even
					// for an empty string.
					int len = readLength(dis, 2);
					String[] array=new String[len];
					for(int i=0;i<array.length;i++){
						array[i]=dis.readUTF();
					}
					value=array;
				} else if (type == TYPE_ANTI_CRACK_NUMF_ARRAY) {
					int len = readLength(dis, 4);
					AntiCrackNumF[] array=new AntiCrackNumF[len];
					for(int i=0;i<array.length;i++){
						array[i]=new AntiCrackNumF(dis.readFloat());
					}
					value=array;
				} else if (type == TYPE_ANTI_CRACK_NUM_ARRAY) {
					int len = readLength(dis, 4);
					AntiCrackNum[] array=new AntiCrackNum[len];
					for(int i=0;i<array.length;i++){
						array[i]=new AntiCrackNum(dis.readInt());
					}
					value=array;
				} else if (type == TYPE_ANTI_CRACK_NUML_ARRAY) {
					int len = readLength(dis, 8);
					AntiCrackNumL[] array=new AntiCrackNumL[len];
					for(int i=0;i<array.length;i++){
						array[i]=new AntiCrackNumL(dis.readLong());
					}
					value=array;
				} else if (type == TYPE_BOOL_ARRAY_D2) {
					// Every row has at least its four-byte length, hence 4 for the outer count;
					// each row count then uses the element size.
					int len = readLength(dis, 4);
					boolean[][] array=new boolean[len][];
					for(int i=0;i<array.length;i++){
						array[i]=new boolean[readLength(dis, 1)];
						for(int j=0;j<array[i].length;j++){
							array[i][j]=dis.readBoolean();
						}
					}
					value=array;
				} else if (type == TYPE_INT_ARRAY_D2) {
					int len = readLength(dis, 4);
					int[][] array=new int[len][];
					for(int i=0;i<array.length;i++){
						array[i]=new int[readLength(dis, 4)];
						for(int j=0;j<array[i].length;j++){
							array[i][j]=dis.readInt();
						}
					}
					value=array;
				} else if (type == TYPE_STRING_ARRAY_D2) {
					int len = readLength(dis, 4);
					String[][] array=new String[len][];
					for(int i=0;i<array.length;i++){
						array[i]=new String[readLength(dis, 2)];
						for(int j=0;j<array[i].length;j++){
							array[i][j]=dis.readUTF();
						}
					}
					value=array;
				} else if (type == TYPE_ANTI_CRACK_NUM) {
					int v = dis.readInt();
					AntiCrackNum n = new AntiCrackNum(v);
					value = n;
				} else if (type == TYPE_ANTI_CRACK_NUMF) {
					float v = dis.readFloat();
					AntiCrackNumF n = new AntiCrackNumF(v);
					value = n;
				} else if (type == TYPE_ANTI_CRACK_NUML) {
					long v = dis.readLong();
					AntiCrackNumL n = new AntiCrackNumL(v);
					value = n;
				} else if (type == TYPE_BEAN) {
					if(property==null){
						int len = readLength(dis, 1);
						byte[] b = new byte[len];
						dis.readFully(b);
					}else{
						// The length prefix is dropped here; the child's read stops at its own
						// TYPE_END, which leaves the stream at the next outer record.
						dis.readInt();
						// A fresh instance of the current value's runtime class, which needs a
						// no-argument constructor. Fields missing from the nested record keep that
						// instance's constructor values, not the values of the object it replaces.
						SerializableBean bean =(SerializableBean)property.getClass().newInstance();
						bean.read(dis);
						value = bean;
					}
				} else if (type == TYPE_SHORT) {
					value = dis.readShort();
				} else if (type == TYPE_BEAN_ARRAY) {
					int len = readLength(dis, 4);
					if(property!=null){
						Object[] objClasses=(Object[])property;
						for(int i=0;i<len;i++){
							// A null slot has no class to instantiate, so its record is skipped
							// and the slot stays null.
							if(objClasses[i]==null){
								int len2 = readLength(dis, 1);
								byte[] b = new byte[len2];
								dis.readFully(b);
							}else{
								dis.readInt();
								SerializableBean bean =(SerializableBean)objClasses[i].getClass().newInstance();
								bean.read(dis);
								objClasses[i] = bean;
							}
						}
						value=objClasses;
					}else{
						// With no array to fill, each element's length-prefixed record is skipped
						// so the next record starts at the right byte.
						for(int i=0;i<len;i++){
							int len2 = readLength(dis, 1);
							byte[] b = new byte[len2];
							dis.readFully(b);
						}
					}
				} else if(type==TYPE_INT_ARRAYLIST || type==TYPE_LONG_ARRAYLIST ||
						  type==TYPE_STRING_ARRAYLIST || type==TYPE_BEAN_ARRAYLIST || 
						  type==TYPE_SHORT_ARRAYLIST || type==TYPE_BYTE_ARRYALIST ||
						  type==TYPE_BOOL_ARRAYLIST|| type==TYPE_DOUBLE_ARRAYLIST ||
						  type==TYPE_FLOAT_ARRAYLIST || type==TYPE_ANTI_CRACK_NUM_ARRAYLIST ||
						  type==TYPE_ANTI_CRACK_NUMF_ARRAYLIST || type==TYPE_ANTI_CRACK_NUML_ARRAYLIST){
					// This path covers a null field as well as a missing one; elements are
					// consumed by their stream tag so alignment holds either way.
					if(property==null){
						// unknown field: skip the list data
						int len = readLength(dis, 1);
						for (int i = 0; i < len; i++) {
							if(type==TYPE_INT_ARRAYLIST){
								dis.readInt();
							}else if(type==TYPE_LONG_ARRAYLIST){
								dis.readLong();
							}else if(type==TYPE_STRING_ARRAYLIST){
								dis.readUTF();
							}else if(type==TYPE_SHORT_ARRAYLIST){
								dis.readShort();
							}else if(type==TYPE_BYTE_ARRYALIST){
								dis.readByte();
							}else if(type==TYPE_BOOL_ARRAYLIST){
								dis.readBoolean();
							}else if(type==TYPE_DOUBLE_ARRAYLIST){
								dis.readDouble();
							}else if(type==TYPE_FLOAT_ARRAYLIST){
								dis.readFloat();
							}else if(type==TYPE_ANTI_CRACK_NUM_ARRAYLIST){
								dis.readInt();
							}else if(type==TYPE_ANTI_CRACK_NUMF_ARRAYLIST){
								dis.readFloat();
							}else if(type==TYPE_ANTI_CRACK_NUML_ARRAYLIST){
								dis.readLong();
							}else if(type==TYPE_BEAN_ARRAYLIST){
								// Bean list elements are skipped through their saveBean length
								// prefix.
								int len2 = readLength(dis, 1);
								byte[] b = new byte[len2];
								dis.readFully(b);
							}
						}
					}else if (property instanceof ArrayList) {
						// Decoding follows the field's declared element type, resolved as in
						// write. The class is loaded for every list field although only the bean
						// case uses it, and a declared type whose text does not begin with "class
						// ", such as a nested generic, fails at that load.
						ParameterizedType trueType = (ParameterizedType) field.getGenericType();
						String elementClassName = trueType.getActualTypeArguments()[0].toString();
						// strip the "class " prefix of Type.toString()
						Class<?> clazz = Class.forName(trueType.getActualTypeArguments()[0].toString().substring(6));

						int arrayListBeanType=TYPE_BEAN_ARRAYLIST;
						// The list already in the field is cleared and then refilled with the
						// elements read, so earlier entries are replaced.
						ArrayList objClasses = (ArrayList)property;
						objClasses.clear();

						if (elementClassName.equals(Integer.class.toString())) {
							arrayListBeanType=TYPE_INT_ARRAYLIST;
							objClasses = (ArrayList<Integer>) property;
						} else if (elementClassName.equals(Long.class.toString())) {
							arrayListBeanType=TYPE_LONG_ARRAYLIST;
							objClasses = (ArrayList<Long>) property;
						} else if (elementClassName.equals(String.class.toString())) {
							arrayListBeanType=TYPE_STRING_ARRAYLIST;
							objClasses = (ArrayList<String>) property;
						} else if (elementClassName.equals(Short.class.toString())) {
							arrayListBeanType=TYPE_SHORT_ARRAYLIST;
							objClasses = (ArrayList<Short>) property;
						} else if (elementClassName.equals(Byte.class.toString())) {
							arrayListBeanType=TYPE_BYTE_ARRYALIST;
							objClasses = (ArrayList<Byte>) property;
						} else if (elementClassName.equals(Boolean.class.toString())) {
							arrayListBeanType=TYPE_BOOL_ARRAYLIST;
							objClasses = (ArrayList<Boolean>) property;
						} else if (elementClassName.equals(Double.class.toString())) {
							arrayListBeanType=TYPE_DOUBLE_ARRAYLIST;
							objClasses = (ArrayList<Double>) property;
						} else if (elementClassName.equals(Float.class.toString())) {
							arrayListBeanType=TYPE_FLOAT_ARRAYLIST;
							objClasses = (ArrayList<Float>) property;
						} else if (elementClassName.equals(AntiCrackNum.class.toString())) {
							arrayListBeanType=TYPE_ANTI_CRACK_NUM_ARRAYLIST;
							objClasses = (ArrayList<AntiCrackNum>) property;
						} else if (elementClassName.equals(AntiCrackNumF.class.toString())) {
							arrayListBeanType=TYPE_ANTI_CRACK_NUMF_ARRAYLIST;
							objClasses = (ArrayList<AntiCrackNumF>) property;
						} else if (elementClassName.equals(AntiCrackNumL.class.toString())) {
							arrayListBeanType=TYPE_ANTI_CRACK_NUML_ARRAYLIST;
							objClasses = (ArrayList<AntiCrackNumL>) property;
						} else {
							arrayListBeanType=TYPE_BEAN_ARRAYLIST;
							objClasses = (ArrayList<SerializableBean>) property;
						}
						// The count is read only after the element kind is chosen, and it is
						// bounded with a one-byte minimum per element.
						int len = readLength(dis, 1);

						for (int i = 0; i < len; i++) {
							if(arrayListBeanType==TYPE_INT_ARRAYLIST){
								objClasses.add(dis.readInt());
							}else if(arrayListBeanType==TYPE_LONG_ARRAYLIST){
								objClasses.add(dis.readLong());
							}else if(arrayListBeanType==TYPE_STRING_ARRAYLIST){
								objClasses.add(dis.readUTF());
							}else if(arrayListBeanType==TYPE_SHORT_ARRAYLIST){
								objClasses.add(dis.readShort());
							}else if(arrayListBeanType==TYPE_BYTE_ARRYALIST){
								objClasses.add(dis.readByte());
							}else if(arrayListBeanType==TYPE_BOOL_ARRAYLIST){
								objClasses.add(dis.readBoolean());
							}else if(arrayListBeanType==TYPE_DOUBLE_ARRAYLIST){
								objClasses.add(dis.readDouble());
							}else if(arrayListBeanType==TYPE_FLOAT_ARRAYLIST){
								objClasses.add(dis.readFloat());
							}else if(type==TYPE_ANTI_CRACK_NUM_ARRAYLIST){
								objClasses.add(new AntiCrackNum(dis.readInt()));
							}else if(type==TYPE_ANTI_CRACK_NUMF_ARRAYLIST){
								objClasses.add(new AntiCrackNumF(dis.readFloat()));
							}else if(type==TYPE_ANTI_CRACK_NUML_ARRAYLIST){
								objClasses.add(new AntiCrackNumL(dis.readLong()));
							}else if(arrayListBeanType==TYPE_BEAN_ARRAYLIST){
								dis.readInt();
								SerializableBean bean =(SerializableBean)clazz.newInstance();
								bean.read(dis);
								objClasses.add(bean);
							}
						}
						value=objClasses;
					}
				}else if(type==TYPE_END){
					break;
				}
				// Assignment happens even when value stayed null, as for a skipped bean, a list
				// record into a field that is not an ArrayList, or a tag with no branch, whose
				// payload is then left unread. Setting null on a primitive field throws and ends
				// the read.
				if (field != null)
					field.set(this, value);
				dataLen = dis.available();
			}
		} catch (Exception e) {
			// Errors are printed and not rethrown, so a caller cannot tell a truncated or rejected
			// stream from a complete one.
			e.printStackTrace();
		}
	}

	/**
	 * Reads a count and rejects it when it is negative, or when count times the smallest element
	 * size exceeds available(). For example, 10 ints with 30 bytes left need 40 bytes and throw
	 * IOException. The product is taken as long: 300,000,000 longs need 2,400,000,000 bytes, which
	 * in int arithmetic wraps to -1,894,967,296 and would pass the check.
	 */
	private static int readLength(DataInputStream dis, int minElementSize) throws IOException {
		int len = dis.readInt();
		if (len < 0 || (long) len * minElementSize > dis.available()) {
			throw new IOException("invalid length: " + len);
		}
		return len;
	}

	/**
	 * Linear search by exact name. A null result means the record matches no field here, and read
	 * then decodes or skips its payload without assigning it.
	 */
	private static Field getField(Field[] fields, String name) {
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().equals(name))
				return fields[i];
		}
		return null;
	}
}
