package veltanor.velravan.alexey.mesh;

/**
 * The same shape as girl_olka_run_body_0.
 */
public class girl_olka_run_body_13 extends girl_olka_run_body_0 {
}
