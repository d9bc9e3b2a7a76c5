// Water: passes the texture coordinates and the place on the water, in short units, on.
uniform mat4 u_MVPMatrix;
uniform mat4 u_ModelMatrix;
attribute vec4 a_Position;
attribute vec2 a_TexCoordinate;
varying vec2 v_TexCoordinate;
varying vec2 v_Position;

void main() {
    v_TexCoordinate = a_TexCoordinate;
    v_Position = (u_ModelMatrix * a_Position).xy;
    gl_Position = u_MVPMatrix * a_Position;
}
