precision mediump float;
uniform vec4 u_MeshColor;
varying vec3 v_Normal;
varying vec3 v_LightVector;

void main() {
    float diffuse = max(dot(normalize(v_Normal), normalize(v_LightVector)), 0.0);
    gl_FragColor = vec4(u_MeshColor.rgb * (0.4 + 0.6 * diffuse), u_MeshColor.a);
}
