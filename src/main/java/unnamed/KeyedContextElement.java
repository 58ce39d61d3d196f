/*
 * Base for a coroutine context element that carries a fixed key. Subclasses pass the key to the
 * constructor and getKey returns it. Lookup, removal, folding and combining all use the standard
 * Element default behaviour from Kotlin's coroutine library.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class KeyedContextElement implements CoroutineContext.Element {

   public final CoroutineContext.Key key;

   @Override
   public CoroutineContext.Key getKey() {
      return this.key;
   }

   @Override
   public CoroutineContext minusKey(CoroutineContext.Key key) {
      return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
   }

   @Override
   public CoroutineContext.Element get(CoroutineContext.Key key) {
      return CoroutineContext.Element.DefaultImpls.get(this, key);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      return CoroutineContext.Element.DefaultImpls.plus(this, context);
   }

   public KeyedContextElement(CoroutineContext.Key key) {
      // A null key fails at construction with Kotlin's standard null-parameter exception.
      Intrinsics.checkNotNullParameter(key, "key");
      this.key = key;
   }
}
