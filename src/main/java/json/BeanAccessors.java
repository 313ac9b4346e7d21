/*
 * Reflection helpers for bean-style JSON mapping. A filter lets through accessor methods not
 * marked to be ignored, and two builders turn a property name into its getter or boolean accessor
 * name.
 */
package json;

import com.nimbusds.jose.shaded.asm.FieldFilter;
import com.nimbusds.jose.shaded.json.annotate.JsonIgnore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BeanAccessors{
        
    public static final IgnoreAnnotationFilter ignoreFilter = new IgnoreAnnotationFilter();
    
    public static class IgnoreAnnotationFilter implements FieldFilter{
            
            /**
             * The result depends only on the method's JsonIgnore annotation: absent or false
             * accepts the method, true rejects it.
             */
            public boolean a(Field field, Method method){
                    JsonIgnore ign = (JsonIgnore) method.getAnnotation(JsonIgnore.class);
                    if(ign == null || ign.value() == false)
                            return true;
                    else
                            return false;
            }
    }
    
    public static String toGetterName(String str2){
        int len = str2.length(), c; 
        char[] arr = new char[len + 3];
        arr[0] = 'g'; arr[1] = 'e'; arr[2] = 't'; 
        c = str2.charAt(0); 
        // Only ASCII a to z (97 to 122) is upper-cased, by subtracting 32, so "size" becomes
        // "getSize" and any other first character is kept. An empty name throws from charAt(0).
        arr[3] = (char)((c >= 97 && c <= 122) ? c - 32 : c);
        for(int i = 1; i < len; i++){
        	arr[i+3] = str2.charAt(i);
        }
        return new String(arr);
    }
    
    public static String toIsserName(String str){
    	int len = str.length(), c; 
        char[] arr = new char[len + 2];
        arr[0] = 'i'; arr[1] = 's';
        c = str.charAt(0); 
        // Same rule with an "is" prefix: "active" becomes "isActive".
        arr[2] = (char)((c >= 97 && c <= 122) ? c - 32 : c);
        for(int i = 1; i < len; i++){
            arr[i+2] = str.charAt(i);
        }
        return new String(arr);
    }
}
