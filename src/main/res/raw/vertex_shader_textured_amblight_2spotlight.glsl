// Textured, lit by the ambient light and 2 point light(s) u_SpotLightN: xyz its place and w its
// reach, all in short units; the light fades to nothing at its reach.
uniform mat4 u_MVPMatrix;
uniform mat4 u_ModelMatrix;
uniform vec3 u_AmbientLightPosition;
uniform vec4 u_SpotLight0;
uniform vec4 u_SpotLight1;
attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
varying vec3 v_Normal;
varying vec3 v_LightVector;
varying vec2 v_TexCoordinate;
varying vec4 v_Spot0;
varying vec4 v_Spot1;

// Direction to the light, and its strength here in w.
vec4 spot(vec4 light, vec3 position) {
    vec3 toLight = light.xyz - position;
    return vec4(normalize(toLight), clamp(1.0 - length(toLight) / light.w, 0.0, 1.0));
}

void main() {
    vec3 position = vec3(u_ModelMatrix * a_Position);
    v_Normal = vec3(u_ModelMatrix * vec4(a_Normal, 0.0));
    v_LightVector = normalize(u_AmbientLightPosition - position);
    v_Spot0 = spot(u_SpotLight0, position);
    v_Spot1 = spot(u_SpotLight1, position);
    v_TexCoordinate = a_TexCoordinate;
    gl_Position = u_MVPMatrix * a_Position;
}
