/*
 * Builds a mesh, with or without a texture, from an XML resource holding vertex positions, texture
 * coordinates, normals and per-corner index lists. loadMesh gathers each list under its tag. It
 * then expands the indexed data into the flat per-corner arrays inherited from Mesh and hands them
 * to createFloatBuffers. The textured constructor also creates a GL texture and its mipmaps before
 * loading, so it needs a current GL context.
 */
package velravan.alexey.my_util;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.opengl.GLES20;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OBJMesh extends Mesh {

    /**
     * Creates the texture before the mesh. glGenerateMipmap acts on whatever texture is bound to
     * GL_TEXTURE_2D at that moment.
     */
    public OBJMesh(Activity activity, int obj_resource_id, int img_resourse_id, float[] wite) {
        super(wite);
        int texture =  TextureHelper.loadTexture(activity, img_resourse_id);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        setTexture(texture);
        loadMesh(activity, obj_resource_id) ;
    }

    public OBJMesh(Activity activity, int obj_resource_id, float[] wite) {
        super(wite);
        loadMesh(activity, obj_resource_id) ;
    }

    /**
     * Tags v, t and n hold newline-separated floats: positions in triples, texture coordinates in
     * pairs and normals in triples. Tags fM, fT and fN hold newline-separated zero-based indices
     * into those groups.
     */
    private void loadMesh(Activity activity,int obj_resource_id) {
        ArrayList<Float> tempModelArray = new ArrayList<>();
        ArrayList<Float> tempTextureArray = new ArrayList<>();
        ArrayList<Float> tempNormalArray = new ArrayList<>();
        ArrayList<Integer> facesM = new ArrayList<>();
        ArrayList<Integer> facesT = new ArrayList<>();
        ArrayList<Integer> facesN = new ArrayList<>();

        XmlResourceParser parser = activity.getResources().getXml(obj_resource_id);
        String tag = null;
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {

                if (parser.getEventType() == XmlPullParser.START_TAG) {

                    tag = parser.getName();

                }
                // Text is filed under the most recent start tag, and text under any other tag is
                // ignored.
                if (parser.getEventType() == XmlPullParser.TEXT) {
                    switch (tag) {
                        case "v": {
                            String[] t = parser.getText().split("\n");
                            for (String s : t) {
                                tempModelArray.add(Float.parseFloat(s));
                            }
                            break;
                        }
                        case "fM": {
                            String[] t = parser.getText().split("\n");
                            for (String s : t) {
                                facesM.add(Integer.parseInt(s));
                            }
                            break;
                        }
                        case "t": {
                            String[] t = parser.getText().split("\n");
                            for (String s : t) {
                                tempTextureArray.add(Float.parseFloat(s));
                            }
                            break;
                        }
                        case "fT": {
                            String[] t = parser.getText().split("\n");
                            for (String s : t) {
                                facesT.add(Integer.parseInt(s));
                            }
                            break;
                        }
                        case "n": {
                            String[] t = parser.getText().split("\n");
                            for (String s : t) {
                                tempNormalArray.add(Float.parseFloat(s));
                            }
                            break;
                        }
                        case "fN": {
                            String[] t = parser.getText().split("\n");
                            for (String s : t) {
                                facesN.add(Integer.parseInt(s));
                            }
                            break;
                        }

                    }
                }

                parser.next();
            }

        } catch (NumberFormatException e) {
            // Parse errors are only printed: reading stops at that point, and the arrays are still
            // built from whatever was collected.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        // Expands indexed data into one entry per face corner, where index k picks floats 3k to
        // 3k+2 (2k to 2k+1 for texture coordinates). Example: facesM [0,2] copies v[0..2], then
        // v[6..8], into six floats.
        modelVertices = new float[facesM.size() * 3];
        textureVertices = new float [facesT.size()  * 2];
        normalVertices = new float[facesN.size() * 3];


        for (int i=0; i<facesM.size(); i++) {
            modelVertices[i * 3] = tempModelArray.get(facesM.get(i) * 3);
            modelVertices[i * 3 + 1] = tempModelArray.get(facesM.get(i) * 3 + 1);
            modelVertices[i * 3 + 2] = tempModelArray.get(facesM.get(i) * 3 + 2);
        }

        for (int i=0; i<facesT.size(); i++) {
            textureVertices[i * 2] = tempTextureArray.get(facesT.get(i) * 2);
            textureVertices[i * 2 + 1] = tempTextureArray.get(facesT.get(i) * 2 + 1);
        }



        for (int i=0; i<facesN.size(); i++) {

            normalVertices[i * 3] = tempNormalArray.get(facesN.get(i) * 3);
            normalVertices[i * 3 + 1] = tempNormalArray.get(facesN.get(i) * 3 + 1);
            normalVertices[i * 3 + 2] = tempNormalArray.get(facesN.get(i) * 3 + 2);
        }
        // The buffers are created only after all three arrays have been filled.
        createFloatBuffers();

    }
}
