precision mediump float;
uniform vec4 u_MeshColor;
uniform vec4 u_SpotLightColor;
uniform sampler2D u_Texture;
varying vec3 v_Normal;
varying vec3 v_LightVector;
varying vec2 v_TexCoordinate;
varying vec4 v_Spot0;
varying vec4 v_Spot1;

void main() {
    vec3 normal = normalize(v_Normal);
    float diffuse = max(dot(normal, normalize(v_LightVector)), 0.0);
    float spot = max(dot(normal, normalize(v_Spot0.xyz)), 0.0) * v_Spot0.w;
    spot += max(dot(normal, normalize(v_Spot1.xyz)), 0.0) * v_Spot1.w;
    vec4 color = u_MeshColor * texture2D(u_Texture, v_TexCoordinate);
    gl_FragColor = vec4(color.rgb * (0.4 + 0.6 * diffuse) + u_SpotLightColor.rgb * spot, color.a);
}
