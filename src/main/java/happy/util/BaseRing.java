/*
 * Keeps a chain of RingNode objects, appended at the tail, and walks it from startNode to find a
 * free node, check that all are free, or release them all. Every method locks the instance, so
 * appends and scans never interleave.
 */
package happy.util;

public class BaseRing {
    RingNode endNode ;
	int nodeNum ;
    public RingNode startNode ;
    
	/**
	 * Null is ignored; the first node becomes both start and end, and later ones link after
	 * endNode, so scans follow the order nodes were added.
	 */
	public void addNode(RingNode node){
		synchronized (this) {

	        if(node!=null){
	            if(isEmpty()){
	                endNode=node;
	                startNode=node;
	                nodeNum++ ;
	            } else {
	                endNode.next = node ;
	                node.previous = endNode ;
	                endNode = node ;
	                nodeNum++ ;
	            }
	        }

		}
    }
	
	public boolean isEmpty(){
		synchronized (this) {

		return nodeNum == 0 ;

		}
	}
	
	public RingNode getUnusedNode(){
		synchronized (this) {

	        RingNode nowNode = null ;
	        // isEmpty takes the same monitor again, which Java's reentrant locks allow.
	        if(isEmpty()){
	            return null ;
	        } else {
	        	DebugLog.v("BaseRing", "nodeNum = " + nodeNum);	            
	            // Example: with three nodes of which the first two are used, this returns the
	            // third.
	            if(!startNode.isUsed) return startNode ;
	            if(nodeNum==1) return null ;
	            nowNode = startNode ;
	            while(nowNode.hasNext()){
	                nowNode = nowNode.next ;
	                if(!nowNode.isUsed) return nowNode ;
	            }
	            return null ;
			}

		}
	}	
	
	public boolean isReady(){
		synchronized (this) {

	        boolean is = true ;
	        // An empty chain counts as ready.
	        if(isEmpty()) return is ;

	        if(startNode.isUsed) return false ;
	        if(nodeNum==1) return is ;

	        RingNode nowNode = startNode ;
	        while(nowNode.hasNext()){
	            nowNode = nowNode.next ;
	            // The first used node ends the scan with false.
	            if(nowNode.isUsed) {
	                return false ;
	            } 
	        }
	        return is ;

		}
	}

	public void clear(){
		synchronized (this) {

	        // Only release is called here; nodeNum and the links are left as they were.
	        if(isEmpty()) return ;
	        if(nodeNum==1) {
	            startNode.release();            
	            return ;
	        }
	        startNode.release();
	        
	        RingNode nowNode = startNode ;
	        while(nowNode.hasNext()){
	            nowNode = nowNode.next ;
	            nowNode.release();            
	        }
	        

		}
    }
	
	

}
