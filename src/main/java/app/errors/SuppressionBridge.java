/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The method is looked up once, when the nested holder class is first used. If no
 * matching method was found, addSuppressed does nothing. Any failure, including a null argument,
 * is thrown on unchanged through rethrow.
 */
package app.errors;

import java.lang.reflect.Method;

import app.arrays.ClassArrays;
import app.checks.Preconditions;
import app.strategy.DefaultSuppressionStrategy;
import app.strategy.SuppressionStrategy;

public class SuppressionBridge {
   public SuppressionStrategy defaultStrategy() {
      return new DefaultSuppressionStrategy();
   }

   public void addSuppressed(Throwable cause, Throwable exception) {
      try {
         Preconditions.checkParameterNotNull(cause, "cause");
         Preconditions.checkParameterNotNull(exception, "exception");
         Method addSuppressedMethod = SuppressionBridge.MethodHolder.addSuppressedMethod;
         if (addSuppressedMethod != null) {
            // invoke wraps an exception thrown by addSuppressed itself in
            // InvocationTargetException, and rethrow then passes it on. For example, using the
            // same object as cause and exception raises IllegalArgumentException.
            addSuppressedMethod.invoke(cause, exception);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   // rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable is thrown as is. The
      // RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }

   /**
    * Java initializes this class on first access to addSuppressedMethod, so the search below runs
    * only once.
    */
   private static final class MethodHolder {
      public static final Method addSuppressedMethod;

      static {
         Method[] throwableMethods = Throwable.class.getMethods();
         Preconditions.checkValueNotNull(throwableMethods, "throwableMethods");
         int length = throwableMethods.length;
         int index = 0;
         int methodIndex = 0;
         Method method;

         while(true) {
            if (methodIndex >= length) {
               // This point is reached when no method matched. The null result makes addSuppressed
               // a no-op.
               method = null;
               break;
            }

            method = throwableMethods[methodIndex];
            boolean matches = false;
            if (Preconditions.areEqual(method.getName(), "addSuppressed")) {
               Class[] parameterTypes = method.getParameterTypes();
               Preconditions.checkValueNotNull(parameterTypes, "it.parameterTypes");
               if (Preconditions.areEqual(ClassArrays.single(parameterTypes), Throwable.class)) {
                  matches = true;
               }
            }

            if (matches) {
               break;
            }

            ++methodIndex;
         }

         addSuppressedMethod = method;
         // the getSuppressed lookup result is not kept
         int count = throwableMethods.length;
         for (; index < count && !Preconditions.areEqual(throwableMethods[index].getName(), "getSuppressed"); index++) {
         }
      }
   }
}
