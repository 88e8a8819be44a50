package ly.img.android;

/**
 * A product that a licence is issued for.
 */
public interface Product {
}
