package veltanor.velravan.alexey.mesh;

/**
 * The same shape as girl_olka_run_dress_0.
 */
public class girl_olka_run_dress_10 extends girl_olka_run_dress_0 {
}
