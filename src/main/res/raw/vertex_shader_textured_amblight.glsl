// Textured and lit by one ambient light at u_AmbientLightPosition, in short units.
uniform mat4 u_MVPMatrix;
uniform mat4 u_ModelMatrix;
uniform vec3 u_AmbientLightPosition;
attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
varying vec3 v_Normal;
varying vec3 v_LightVector;
varying vec2 v_TexCoordinate;

void main() {
    vec3 position = vec3(u_ModelMatrix * a_Position);
    v_Normal = vec3(u_ModelMatrix * vec4(a_Normal, 0.0));
    v_LightVector = normalize(u_AmbientLightPosition - position);
    v_TexCoordinate = a_TexCoordinate;
    gl_Position = u_MVPMatrix * a_Position;
}
