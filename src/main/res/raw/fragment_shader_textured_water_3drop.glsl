// Water with background waves and three drops' rings, shifting the texture.
// u_Fon_Params: time, power, wave length. u_Drop_Params: the rings' reach, wave length, time.
// u_Drop0..2: each drop's place and power.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
uniform sampler2D u_Texture;
uniform vec4 u_MeshColor;
uniform vec3 u_Fon_Params;
uniform vec3 u_Drop_Params;
uniform vec3 u_Drop0;
uniform vec3 u_Drop1;
uniform vec3 u_Drop2;
varying vec2 v_TexCoordinate;
varying vec2 v_Position;

vec2 rings(vec3 drop) {
    vec2 toDrop = v_Position - drop.xy;
    float distance = length(toDrop);
    if (distance <= 0.0 || distance >= u_Drop_Params.x)
        return vec2(0.0);
    return toDrop / distance * sin(distance / u_Drop_Params.y * 6.2832 + u_Drop_Params.z)
            * drop.z * (1.0 - distance / u_Drop_Params.x);
}

void main() {
    vec2 shift = vec2(sin(v_Position.y / u_Fon_Params.z * 6.2832 + u_Fon_Params.x),
            cos(v_Position.x / u_Fon_Params.z * 6.2832 + u_Fon_Params.x)) * u_Fon_Params.y;
    shift += rings(u_Drop0) + rings(u_Drop1) + rings(u_Drop2);
    gl_FragColor = u_MeshColor * texture2D(u_Texture, v_TexCoordinate + shift) * (1.0 + length(shift));
}
