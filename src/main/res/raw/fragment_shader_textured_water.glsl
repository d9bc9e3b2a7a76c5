// Water with background waves and one drop's rings, shifting the texture.
// u_Fon_Params: time, power, wave length. u_Drop: the drop's place.
// u_Drop_Params: the rings' reach, their power, their wave length as a part of the reach.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
uniform sampler2D u_Texture;
uniform vec4 u_MeshColor;
uniform vec3 u_Fon_Params;
uniform vec3 u_Drop;
uniform vec3 u_Drop_Params;
varying vec2 v_TexCoordinate;
varying vec2 v_Position;

void main() {
    vec2 shift = vec2(sin(v_Position.y / u_Fon_Params.z * 6.2832 + u_Fon_Params.x),
            cos(v_Position.x / u_Fon_Params.z * 6.2832 + u_Fon_Params.x)) * u_Fon_Params.y;
    vec2 toDrop = v_Position - u_Drop.xy;
    float reach = length(toDrop) / u_Drop_Params.x;
    if (reach > 0.0 && reach < 1.0)
        shift += normalize(toDrop) * sin(reach / u_Drop_Params.z * 6.2832 + u_Fon_Params.x)
                * u_Drop_Params.y * (1.0 - reach);
    gl_FragColor = u_MeshColor * texture2D(u_Texture, v_TexCoordinate + shift) * (1.0 + length(shift));
}
