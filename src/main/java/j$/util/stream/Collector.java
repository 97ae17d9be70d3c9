package j$.util.stream;

import j$.util.function.BiConsumer;
import j$.util.function.Function;

import java.util.Set;

/**
* An interface that defines a collect operation
*/
public interface Collector<T, A, R> {
  BiConsumer a();
  j$.util.function.c b();
  j$.util.function.H c();
  Set characteristics();
  Function d();
}
