/*
 * Exposes static entry points for obtaining a KSerializer, each forwarding its arguments unchanged
 * to the matching SerializerFactory method. A lookup takes either a class with type arguments, a
 * full type, or a bare class, and the module-taking methods pass the b_2 module straight through.
 * The reflective exceptions in each signature propagate directly from the factory calls.
 */
package serializer;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;

import kotlinx.serialization.KSerializer;

import sd.b_2;

public abstract class SerializerLookupKt {
   public static final KSerializer serializerWithArgs(b_2 module, KClass clazz, List typeArgs) throws IllegalAccessException, InvocationTargetException {
      return SerializerFactory.serializerWithArgs(module, clazz, typeArgs);
   }

   public static final KSerializer serializerByType(b_2 module, KType type) throws IllegalAccessException, InvocationTargetException {
      return SerializerFactory.serializerByType(module, type);
   }

   /**
    * Takes no module, so only the class itself is passed to the lookup.
    */
   public static final KSerializer serializerOf(KClass clazz) throws IllegalAccessException, InvocationTargetException {
      return SerializerFactory.serializerOf(clazz);
   }

   public static final KSerializer serializerOrNull(b_2 module, KType type) throws IllegalAccessException, InvocationTargetException {
      return SerializerFactory.serializerOrNull(module, type);
   }
}
