// Lit by one ambient light at u_AmbientLightPosition, in the short units of a_Position and a_Normal.
uniform mat4 u_MVPMatrix;
uniform mat4 u_ModelMatrix;
uniform vec3 u_AmbientLightPosition;
attribute vec4 a_Position;
attribute vec3 a_Normal;
varying vec3 v_Normal;
varying vec3 v_LightVector;

void main() {
    vec3 position = vec3(u_ModelMatrix * a_Position);
    v_Normal = vec3(u_ModelMatrix * vec4(a_Normal, 0.0));
    v_LightVector = normalize(u_AmbientLightPosition - position);
    gl_Position = u_MVPMatrix * a_Position;
}
