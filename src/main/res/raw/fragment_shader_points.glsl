precision mediump float;
uniform vec4 u_MeshColor;

void main() {
    gl_FragColor = u_MeshColor;
}
