package j$.util.stream;

import j$.util.Optional;
import j$.util.function.BiConsumer;
import j$.util.function.BiFunction;
import j$.util.function.Consumer;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * A sequence of elements supporting sequential and parallel aggregate
 * operations.
 */
public interface Stream<T> extends h {

  /**
   * Returns a stream consisting of the distinct elements of this stream.
   * @return this new stream
   */
  Stream distinct();

  // Members with single-letter names keep the shrunk names of the desugared library.
  Stream i(j$.util.function.G predicate);

  /**
   * Returns a stream consisting of the results of applying the given
   * function to the elements of this stream.
   * @param mapper a stateless function to apply to each element
   * @return the new stream
   */
  <R> Stream<R> map(Function<? super T, ? extends R> mapper);

  m0 k(ToIntFunction mapper);

  I u(ToDoubleFunction mapper);

  /**
   * Returns a v0 stream built from a ToLongFunction mapper.
   */
  v0 s(ToLongFunction mapper);

  /**
   * Takes a Consumer and returns a Stream, so the action runs per element as the pipeline is
   * consumed rather than ending it.
   */
  Stream m(Consumer action);

  /**
   * Takes a Function and returns a Stream of the same element interface, unlike map, which is
   * generic in R.
   */
  Stream l(Function mapper);

  m0 c(Function mapper);
  I v(Function mapper);
  v0 p(Function mapper);


  /**
   * Returns a stream consisting of the elements of this stream, sorted
   * according to natural order.  If the elements of this stream are not
   * {@code Comparable}, a {@code java.lang.ClassCastException} may be thrown
   * when the terminal operation is executed.
   * @return the new stream
   */
  Stream sorted();

  /**
   * Returns a stream consisting of the elements of this stream, sorted
   * according to the provided {@code Comparator}.
   * @param comparator a non-interfering, stateless
   * {@code Comparator} to be used to compare stream elements
   * @return the new stream
   */
  Stream sorted(Comparator comparator);

  /**
   * Returns a stream consisting of the elements of this stream, limited
   * in size to the given number of elements.
   * @param maxSize the number of elements the stream should be limited to
   * @return the new stream
   */
  Stream limit(long maxSize);

  /**
   * Returns a stream consisting of the remaining elements of this stream
   * after discarding the first n elements of the stream.
   * @param n the number of leading elements to skip
   * @return the new stream
   */
  Stream skip(long n);

  /**
   * Both a and e take a Consumer and return nothing, so either ends the pipeline; the shown code
   * does not say how they differ.
   */
  void a(Consumer action);

  void e(Consumer action);

  /**
   * Returns an array containing the elements of this stream.
   * @return the new array
   */
  Object[] toArray();

  /**
   * Unlike toArray, this takes a q generator, so the caller decides the array that is produced.
   */
  Object[] h(j$.util.function.q generator);

  /**
   * With an identity value, an empty stream yields the identity itself rather than an empty
   * Optional.
   */
  Object y(Object identity, j$.util.function.c operator);

  /**
   * With no identity, an empty stream has nothing to return, so the result is an Optional.
   */
  Optional o(j$.util.function.c operator);

  /**
   * The BiFunction folds elements into the identity, and the combiner joins partial results when a
   * stream is split.
   */
  Object t(Object identity, BiFunction accumulator, j$.util.function.c combiner);

  /**
   * Mutable reduction: the H supplier makes a container, the accumulator adds each element, and
   * the combiner merges two containers.
   */
  Object f(j$.util.function.H supplier,
           BiConsumer accumulator,
           BiConsumer combiner);

  /**
   * Performs a reduction on the elements of this stream, using the provided
   * {@code Collector}.
   *
   * @param <R> type of the result
   * @param <A> the intermediate accumulation type of the {@code Collector}
   * @param collector the {@code Collector} describing the reduction
   * @return the result of the reduction
   */
  <R, A> R collect(Collector<? super T, A, R> collector);

  /**
   * Returns the count of elements in this stream.
   * @return the count of elements of this stream.
   */
  long count();

  /**
   * These three take a G predicate and return a boolean, so each can answer without consuming
   * every element.
   */
  boolean b(j$.util.function.G predicate);

  boolean n(j$.util.function.G predicate);

  boolean r(j$.util.function.G predicate);

  /**
   * Returns an {@link j$.util.Optional} describing the first element of this
   * stream, or an empty {@code Optional} if the stream is empty.
   * @return an {@code Optional} describing the first element of this stream,
   * or an empty {@code Optional} if the stream is empty
   */
  Optional findFirst();

  /**
   * Returns an {@link j$.util.Optional} describing some element of the stream, or an
   * empty {@code Optional} if the stream is empty.
   * @return an {@code Optional} describing some element of this stream, or an
   * empty {@code Optional} if the stream is empty
   */
  Optional findAny();

  Optional min(Comparator comparator);

  Optional max(Comparator comparator);


}
