/*
 * Uses reflection over the fields declared directly on the object's class, not inherited ones, and
 * joins them as "name=value;" pairs. For an int a of 3 and a null String s, the result is
 * "a=3;s=null;".
 */
package happy.util;

import java.lang.reflect.Field;

public class ObjToStringUtil {

    public static String getKeyValue(Object obj) throws IllegalArgumentException, IllegalAccessException{  
        final StringBuffer buffer = new StringBuffer();
        Class<?> clazz = obj.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for(Field f : fields){
            f.setAccessible(true);//没有外部访问权限的字段例如private、protected修饰的，可以用此方法强制打开此权限
            String type = f.getType().getSimpleName();
            String name = f.getName();
            buffer.append(name + "=");
            // A value is printed only for String, int, char, float, byte, double and fields
            // declared as Object. Any other type, such as long or boolean, gives just "name=;".
            if("String".equals(type))
                buffer.append(f.get(obj));
            else if ("int".equals(type))
                buffer.append(f.getInt(obj));
            else if ("char".equals(type))
                buffer.append(f.getChar(obj));
            else if ("float".equals(type))
                buffer.append(f.getFloat(obj));
            else if ("byte".equals(type))
                buffer.append(f.getByte(obj));
            else if ("double".equals(type))
                buffer.append(f.getDouble(obj));
            else if("Object".equals(type))
                buffer.append(f.get(obj));
            buffer.append(";");
        }
        final String rs = new String(buffer);
        return rs;
    } 
 
}
