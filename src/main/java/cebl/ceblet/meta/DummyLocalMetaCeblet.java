/*
 * Wraps a PrimitiveParseNode as a meta ceblet: getName and setName pass straight through to the
 * node, and the signature is fixed at construction from the node's output class. setOutputs and
 * createMetaCebletInstance both throw a RuntimeException.
 */
package cebl.ceblet.meta;

import cebl.ceblet.ClassGrouping;
import cebl.ceblet.MetaCebletInstance;
import cebl.ceblet.OutputDescriptor;
import cebl.ceblet.RuntimeEnvironment;
import cebl.ceblet.Signature;
import cebl.ceblet.SimpleInputDescriptor;

class DummyLocalMetaCeblet extends AbstractMetaCeblet implements OutputChangable {
    PrimitiveParseNode node;
    Signature metaSignature;
    DummyLocalMetaCeblet(PrimitiveParseNode node) {
	this.node = node;
	// Computed once here, so getMetaSignature returns this same object on every call.
	metaSignature = new Signature(new SimpleInputDescriptor(), new ClassGrouping(node.getOutputClass()));
    }

    public void setName(String n) {
	node.setName(n);
    }
    public String getName() {
	return node.getName();
    }

    public Signature getMetaSignature() {
        return metaSignature;
    }
    
    public void setOutputs(OutputDescriptor od) {
        throw new RuntimeException("Uniplemented feature error!");
    }

    public MetaCebletInstance createMetaCebletInstance(RuntimeEnvironment re) {
        throw new RuntimeException("Assertion error : DummyLocalMetaNode.createCebletInstance() called!");
    }
}
