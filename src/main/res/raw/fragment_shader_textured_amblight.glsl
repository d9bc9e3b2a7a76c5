precision mediump float;
uniform vec4 u_MeshColor;
uniform sampler2D u_Texture;
varying vec3 v_Normal;
varying vec3 v_LightVector;
varying vec2 v_TexCoordinate;

void main() {
    float diffuse = max(dot(normalize(v_Normal), normalize(v_LightVector)), 0.0);
    vec4 color = u_MeshColor * texture2D(u_Texture, v_TexCoordinate);
    gl_FragColor = vec4(color.rgb * (0.4 + 0.6 * diffuse), color.a);
}
